/*
 * Base activity that every screen extends, giving each one the same setup and teardown. onCreate
 * registers the activity with AppManager and EventBus, sets the layout and runs the subclass hooks
 * in a fixed order. onDestroy undoes those registrations and dismisses the loading dialog. Between
 * the two, mapTime carries the screen's start time from initMap to recordEvent, which logs how
 * long the page was open. The class also hides the soft keyboard when a tap lands outside the
 * focused EditText, and wraps the context and resources so the chosen language and screen density
 * apply.
 */
package app.sytadex.shop.ui.base

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.event.SyncAppDataEvent
import app.sytadex.shop.ui.activity.LoginAct3
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.utils.AppManager
import app.sytadex.shop.utils.FBUtils
import app.sytadex.shop.utils.GAUtils
import app.sytadex.shop.utils.language.LanguagesManager
import app.sytadex.shop.widget.CustomProgressDialog
import com.gyf.immersionbar.ImmersionBar
import com.orhanobut.logger.Logger
import com.vondear.rxtool.RxTimeTool
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.AutoSizeCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivityForResult

/**
 * <p>Description : 所有Activity的基类，实现了公共实现的封装。</p>
 */
abstract class IBaseAct : AppCompatActivity(), IBaseView, ToolbarManager {

    /**
     * Maps localClassName to a start time in milliseconds; initMap replaces the whole map with one
     * entry, and onDestroy reads it, then removes it.
     */
    var mapTime = mutableMapOf<String, Long>()
    /**
     * Gates showLoadView; a subclass that sets this to false stops the dialog from appearing.
     */
    protected var mIsLoading = true
    var mImmersionBar: ImmersionBar? = null
    protected var disposable: Disposable? = null

    protected val mLoadView by lazy {
        CustomProgressDialog(this)
    }

    // 语言切换依赖 attach()
    override fun attachBaseContext(newBase: Context?) {
        // The context is wrapped before the activity reads any resource, so strings and layouts
        // resolve in the language LanguagesManager picked.
        super.attachBaseContext(LanguagesManager.attach(newBase))
    }

    // 状态栏配置
    protected open fun initImmersion() {
        if (isStatusBarEnabled()) {
            // createStatusBarConfig also stores the builder in mImmersionBar, so
            // getStatusBarConfig returns null until this has run with the status bar enabled.
            createStatusBarConfig()?.init()
        }
    }

    protected open fun createStatusBarConfig(): ImmersionBar? {
        return ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(isStatusBarDarkFont()).apply {
                    mImmersionBar = this
                }
    }

    open fun getStatusBarConfig(): ImmersionBar? = mImmersionBar

    override val mToolbar: Toolbar? get() = find<Toolbar>(R.id.mToolbar)

    /**
     * - [核心流程 | onCreate]
     * 调用顺序如下
     *     setContentView(mLayoutRes)
     *     initViewModel
     *     initView
     *     initImmersion
     *     dataObserver
     *     setEventListeners
     *     initLogic
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // Any exception from the steps below is logged with the class name and swallowed. The
        // activity stays open, but every later step is skipped.
        try{
            // Registration happens before super.onCreate; onDestroy unregisters from both EventBus
            // and AppManager.
            AppManager.getInstance().addActivity(this)
            EventBus.getDefault().register(this)
            // 状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The color is only set from API 23, the level where Context.getColor(int) exists.
                if (Build.VERSION.SDK_INT >= 23) {
                    window.statusBarColor = getColor(R.color.colorPrimaryDark)
                }
            }
            super.onCreate(savedInstanceState)
            // A null layout id skips setContentView, leaving the content to the subclass.
            getMLayoutRes()?.let { setContentView(it) }
            initViewModel()
            initView(savedInstanceState)
            initImmersion()
            dataObserver()
            setEventListeners()
            initLogic()

            // initMap runs last, so the timer starts after all hooks finish; if a hook throws,
            // initMap is skipped, mapTime stays empty and onDestroy records no pageview.
            initMap()
        }catch (e:Exception){
            Logger.e("${javaClass.name}:${e.message}")
        }
    }

    fun initMap(){
        mapTime = mutableMapOf(this.localClassName to RxTimeTool.getCurTimeMills())
    }

    override fun showLoadView() {
        // Shows only if the dialog is hidden, loading is enabled and the activity is not
        // finishing.
        if (!mLoadView.isShowing && mIsLoading && !this.isFinishing)
            mLoadView.show()
    }

    override fun disLoadView() {
        if (mLoadView.isShowing)
            mLoadView.dismiss()
    }

    override fun onNetException() {
    }

    override fun onNetErr(code: Int, msg: String) {
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN checks the keyboard; hiding happens before the touch is passed on, so
        // the tapped view still receives it.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            currentFocus?.let { cur ->
                if (isShouldHideInput(cur, ev)) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(cur.windowToken, 0)
                }
            }
            return super.dispatchTouchEvent(ev)
        }
        // Other actions skip Activity.dispatchTouchEvent, going to the window first and to
        // onTouchEvent only if the window did not consume them.
        return window.superDispatchTouchEvent(ev) || onTouchEvent(ev)
    }

    /**
     * Compares the touch point with the EditText's box in window coordinates. Example: left 20,
     * top 100, width 200, height 50 gives the box (20,100)-(220,150). A tap at (100,120) returns
     * false; one at (100,300) returns true. The comparisons are strict, so a tap exactly on an
     * edge counts as outside. Any focused view that is not an EditText returns false.
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && (v is EditText)) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            val eventX = event.x
            val eventY = event.y
            // 点击位置不在EditText区域内时需要隐藏软键盘
            return !(eventX > left && eventX < right && eventY > top && eventY < bottom)
        }
        return false
    }

    /**
     * - [核心流程 | viewModel组件]
     */
    override fun initViewModel() {
    }

    /**
     * - [核心流程 | BaseAct]
     * 未登录时跳转登录页并等待返回结果
     */
    fun checkLogin(): Boolean {
        if (MyApp.mToken.isNullOrEmpty()) {
            // The false return tells the caller to stop. The login result comes back with request
            // code REQUEST_LOGIN.
            startActivityForResult<LoginAct3>(ActResConst.REQUEST_LOGIN, Pair("login_type", 1))
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // recordEvent must run before the entry is removed, since it reads the start time from
        // mapTime.
        if (mapTime.isNotEmpty()) {
            recordEvent()
            mapTime.remove(this.localClassName)
        }
        if (mLoadView.isShowing)
            mLoadView.dismiss()
        disposable?.dispose()
        EventBus.getDefault().unregister(this)
        AppManager.getInstance().removeActivity(this)
    }

    /**
     * - [核心流程 | 埋点]
     */
    private fun recordEvent(){
        // Duration is whole seconds, truncated: start 10 000 ms and now 75 500 ms give 65. The GA
        // call's first argument is 0 without a token and 1 with one.
        if (MyApp.mToken.isNullOrEmpty()) {
            mapTime.get(this.localClassName)?.let { start ->
                val time: Long = (RxTimeTool.getCurTimeMills() - start) / 1000
                FBUtils.logPageviewEvent(
                    RxTimeTool.milliseconds2String(start),
                    this.localClassName, time.toString()
                )
                GAUtils.logPageviewEvent(0, 0,
                    RxTimeTool.milliseconds2String(start),
                    this.localClassName, time.toString())
            }
        }else{
            mapTime.get(this.localClassName)?.let { start ->
                val time: Long = (RxTimeTool.getCurTimeMills() - start) / 1000
                FBUtils.logPageviewEvent(
                    RxTimeTool.milliseconds2String(start),
                    this.localClassName, time.toString()
                )
                // The second argument is 1 for any role other than "normal", else 0.
                GAUtils.logPageviewEvent(1, if(MyApp.mRole != "normal"){1}else{0},
                    RxTimeTool.milliseconds2String(start),
                    this.localClassName, time.toString())
            }
        }
    }

    override fun getResources(): Resources {
        // 屏幕密度适配
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        return super.getResources()
    }

    /**
     * Eventbus监听
     * @param pEvent Flag
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun syncAppDataEvent(pEvent: SyncAppDataEvent) {
    }

    /**
     * 是否可以使用沉浸式
     * Is immersion bar enabled boolean.
     *
     * @return the boolean
     */
    protected open fun isStatusBarEnabled(): Boolean {
        return true
    }

    /**
     * 状态栏字体深色模式
     * Immersion bar enabled boolean.
     *
     * @return the boolean
     */
    protected open fun isStatusBarDarkFont(): Boolean {
        return true
    }
}
