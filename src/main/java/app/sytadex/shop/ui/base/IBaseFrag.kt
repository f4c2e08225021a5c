/*
 * Base fragment that loads its data only once the fragment is both laid out and visible to the
 * user. onCreateView registers with EventBus and inflates the layout. onViewCreated runs the
 * subclass hooks, then tries the lazy load. setUserVisibleHint tries it again when the fragment
 * becomes visible. Whichever of the two comes second calls initLogic, once per instance, until
 * onDestroy resets the flags. Lifecycle and visibility changes are also reported to the Sensors
 * analytics helper.
 */
package app.sytadex.shop.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.event.SyncAppDataEvent
import app.sytadex.shop.ui.activity.LoginAct3
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.widget.CustomProgressDialog
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * <p>Description : 所有Fragment的基类，支持懒加载数据</p>
 */
abstract class IBaseFrag : Fragment(), IBaseView {

    protected var contentView: View? = null

    /**
     * Keeps initLogic from running more than once; onDestroy clears it.
     */
    private var hasLoadData = false
    protected var isViewPrepare: Boolean = false
    protected var mIsLoading = true

    private val mLoadView by lazy {
        CustomProgressDialog(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 避免重复注册EventBus
        if (!EventBus.getDefault().isRegistered(this))
            // Registration is in onCreateView but unregistration is in onDestroy, so the
            // isRegistered check stops a second view creation from registering twice.
            EventBus.getDefault().register(this)
        return getMLayoutRes()?.let {
            // The layout is inflated with a null parent, so its root does not take layout params
            // from the container.
            contentView = inflater.inflate(it, null)
            contentView
        }
    }

    /**
     * - [核心流程 | onVCreated]
     *
     * @param view
     * @param savedInstanceState
     */
    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before the hooks so lazyLoadDataIfPrepared, called at the end, can pass its check.
        isViewPrepare = true
        try {
            initViewModel()
            initView(savedInstanceState)
            dataObserver()
            setEventListeners()
            lazyLoadDataIfPrepared()
        } catch (e: Exception) {
            // An exception skips the remaining hooks, including the lazy load.
            Logger.e("${javaClass.name}:${e.message}")
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * - [核心流程 | setUserVisible]
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser)
            lazyLoadDataIfPrepared()
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    protected fun lazyLoadDataIfPrepared() {
        // Example: visibility turns true before the view exists, so the call does nothing;
        // onViewCreated later finds both conditions met and runs initLogic.
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            initLogic()
            // The flag is set after initLogic, so if initLogic throws, a later call tries again.
            hasLoadData = true
        }
    }

    override fun showLoadView() {
        if (!mLoadView.isShowing && mIsLoading && !requireActivity().isFinishing)
            mLoadView.show()
    }

    override fun disLoadView() {
        if (mLoadView.isShowing)
            mLoadView.dismiss()
    }

    fun checkLogin(): Boolean {
        if (MyApp.mToken.isNullOrEmpty()) {
            // Started from the fragment, so the login result comes back to this fragment's
            // onActivityResult with request code REQUEST_LOGIN.
            startActivityForResult(
                AnkoInternals.createIntent(requireActivity(), LoginAct3::class.java, arrayOf(Pair("login_type", 1))),
                ActResConst.REQUEST_LOGIN
            )
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        if (mLoadView.isShowing)
            mLoadView.dismiss()

        EventBus.getDefault().unregister(this)

        // Both flags are cleared, so the same instance loads again once it gets a new view and
        // becomes visible.
        hasLoadData = false
        isViewPrepare = false
    }

    override fun onNetErr(code: Int, msg: String) {
    }

    override fun onNetException() {
    }

    /**
     * - [核心流程 | viewModel组件]
     */
    override fun initViewModel() {
    }

    /**
     * Returns false by default; subclasses override it.
     */
    open fun onBackPress() = false

    /**
     * Eventbus监听
     * @param pEvent Flag
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun syncAppDataEvent(pEvent: SyncAppDataEvent) {
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }
}
