/*
 * Base fragment that builds its view model and turns the view model's load-state updates into
 * showing or hiding a loading view and reporting errors. An ERROR state passes its code and
 * message to onNetErr, which either shows a toast or, for the login error code, clears the session
 * and opens the login screen. mViewModel is lateinit, so initViewModel must run before a login
 * error reaches onNetErr.
 */
package app.sytadex.shop.ui.base

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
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
import org.jetbrains.anko.internals.AnkoInternals

abstract class BaseFrag<T : BaseViewModel<*>> : IBaseFrag(){
    lateinit var mViewModel: T
    override fun initViewModel() {
        // create is called directly rather than through a ViewModelStore, so each call makes a new
        // instance from the no-argument constructor; the cast to T is unchecked.
        mViewModel = ViewModelProvider.NewInstanceFactory().create(Util.getClass(this)) as T
        // Bound to the fragment's lifecycle, so states are delivered only while it is started.
        mViewModel.mLoadState.observe(this, observer)
    }
    private val observer by lazy {
        Observer<StateBean> {
            // A null bean or null state lands in the empty branch.
            when (it?.state) {
                StateType.SUCCESS -> {
                    disLoadView()
                }
                StateType.ERROR -> {
                    disLoadView()
                    onNetErr(it.errCode, it.msg)

                }
                StateType.LOADING -> {
                    showLoadView()
                }
                StateType.NETWORK -> {
                    disLoadView()
                }
                null -> {}
            }

        }
    }

    override fun onNetErr(code: Int, msg: String) {
        if (code == NetState.LOGIN_ERR) {

            // Skipped while the login screen is already on top, so repeated LOGIN_ERR errors don't
            // start it again.
            if (!currActIsTop()) {
                // LOGIN_ERR: clear the session and go back to the login screen
                Util.clearPre()
                mViewModel.mRepository.unSubscribe()
                AppManager.getInstance().finishAllActivity()
                TCUserMgr.getInstance().logout()
                // The login screen gets login_type set to 2.
                AnkoInternals.internalStartActivity(requireActivity(), LoginAct3::class.java, arrayOf("login_type" to 2))
                RxToast.showToastShort(msg)
            }
        } else {
            RxToast.showToastShort(msg)
        }
    }

    private fun currActIsTop(): Boolean {
        val activityManager: ActivityManager = requireActivity().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager;
        // Only the top task is read; an empty task list throws IndexOutOfBoundsException, and a
        // null topActivity throws TypeCastException.
        val cn: ComponentName = activityManager.getRunningTasks(1)[0].topActivity ?: throw  TypeCastException("null cannot be cast to non-null type android.content.ComponentName")
        return cn.className == LoginAct3::class.java.name
    }


}
