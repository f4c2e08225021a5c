/*
 * Ties an activity to a view model and routes that model's load-state events to the loading view
 * and the error handlers. initViewModel creates the model and subscribes the shared observer to
 * mLoadState, so it must run before mViewModel is read. Every Runnable posted through post,
 * postDelayed or postAtTime goes onto one main-looper handler with the activity as its token,
 * which lets onDestroy drop all pending ones at once. A login error starts the full logout path
 * unless the login screen is already in front, and any other error code only shows its message as
 * a toast.
 */
package app.sytadex.shop.ui.base

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.sytadex.shop.bean.StateBean
import app.sytadex.shop.bean.StateType
import app.sytadex.shop.lvb.util.TCUserMgr
import app.sytadex.shop.net.NetState
import app.sytadex.shop.ui.activity.LoginAct3
import app.sytadex.shop.utils.AppManager
import app.sytadex.shop.utils.Util

import com.vondear.rxtool.view.RxToast

import org.jetbrains.anko.startActivity

abstract class BaseAct<T : BaseViewModel<*>> : IBaseAct() {
    /**
     * The annotation renames the property's generated getter, so it does not clash on the JVM with
     * the explicit getMViewModel function below.
     */
    @get:JvmName("mViewModelOf")
    lateinit var mViewModel: T
        protected set

    /** The same view model, for the callers that ask for it in getter form. */
    fun getMViewModel(): T = mViewModel
    /**
     * Created on the first post call and bound to the main looper, so posted runnables run on the
     * UI thread whatever thread posts them.
     */
    private val hanlder: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Null events are ignored and unknown states do nothing. Every handled state first shows or
     * hides the loading view, then ERROR passes errCode and msg to onNetErr and NETWORK calls
     * onNetException.
     */
    protected val observer: Observer<StateBean> by lazy {
        Observer<StateBean> {
            it?.apply {
                when (this.state) {
                    StateType.SUCCESS -> {
                        disLoadView()
                    }
                    StateType.ERROR -> {
                        disLoadView()
                        this@BaseAct.onNetErr(errCode, msg)
                    }
                    StateType.LOADING -> {
                        showLoadView()
                    }
                    StateType.NETWORK -> {
                        disLoadView()
                        onNetException()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun initViewModel() {
        // NewInstanceFactory builds the class returned by Util.getClass(this) through its
        // no-argument constructor, and the !! throws if that class is null.
        mViewModel =
            ViewModelProvider.NewInstanceFactory().create(Util.getClass(this)!!) as T

        // With this activity as lifecycle owner, events reach the observer only while the activity
        // is active and stop once it is destroyed.
        mViewModel.mLoadState.observe(this, observer)
    }
    open fun post(r: Runnable?): Boolean {
        return postDelayed(r, 0)
    }
    open fun postDelayed(r: Runnable?, delayMillis: Long): Boolean {
        var delayMillis = delayMillis
        // A negative delay is clamped to zero, so -50 behaves like post. Otherwise the target is
        // now plus delay, for example uptime 1000 with delay 200 gives 1200.
        if (delayMillis < 0) {
            delayMillis = 0
        }
        return postAtTime(r, SystemClock.uptimeMillis() + delayMillis)
    }
    open fun postAtTime(r: Runnable?, uptimeMillis: Long): Boolean {
        // The activity is passed as the token, which is what onDestroy uses to find and remove
        // these callbacks.
        return hanlder.postAtTime(r, this, uptimeMillis)
    }
    override fun onDestroy() {
        // Pending runnables are removed before super.onDestroy, so none of them runs against a
        // destroyed activity.
        hanlder.removeCallbacksAndMessages(this)
        super.onDestroy()
    }
    override fun onNetErr(code: Int, msg: String) {
        when (code) {
            // LOGIN_ERR clears preferences, cancels requests, closes every activity, logs out and
            // opens login. It is skipped when login is already on top, so repeated failures don't
            // stack login screens.
            NetState.LOGIN_ERR,
            -> {
                if (!currActIsTop()) {
                    Util.clearPre()
                    mViewModel.mRepository.unSubscribe()
                    AppManager.getInstance().finishAllActivity()
                    TCUserMgr.getInstance().logout()
                    startActivity<LoginAct3>("login_type" to 2)
                    RxToast.showToastShort(msg)
                }
            }
            else -> {
                RxToast.showToastShort(msg)
            }
        }
    }

    private fun currActIsTop(): Boolean {
        // Reads the top activity of the most recent running task and compares its class name with
        // the login activity's full class name.
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val componentName = activityManager.getRunningTasks(1)[0].topActivity as ComponentName
        return componentName.className == "app.sytadex.shop.ui.activity.LoginAct3"
    }
}
