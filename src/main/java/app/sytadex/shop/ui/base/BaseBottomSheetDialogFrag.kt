/*
 * Base bottom sheet dialog that creates its view model, shows a progress dialog while the model
 * reports loading and toasts error messages. onCreate sets the style, builds the model and
 * subscribes the observer, then calls initObserver. onCreateView inflates mLayout, and
 * onViewCreated runs initView before initLogic. Each onStart, once the dialog exists, turns the
 * sheet into a non-hideable panel as tall as the screen. Unlike the activity base, errors never
 * trigger logout and NETWORK only hides the loading view.
 */
package app.sytadex.shop.ui.base

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.sytadex.shop.R
import app.sytadex.shop.bean.StateBean
import app.sytadex.shop.bean.StateType
import app.sytadex.shop.utils.Util
import app.sytadex.shop.widget.CustomProgressDialog

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vondear.rxtool.RxDeviceTool
import com.vondear.rxtool.view.RxToast

abstract class BaseBottomSheetDialogFrag<T : BaseViewModel<*>> : BottomSheetDialogFragment() {

    lateinit var mViewModel: T
        protected set

    /**是否需要等待提示框*/
    protected var mIsLoading = true

    /**
     * Null until the first onStart, and replaced with a fresh behavior on every onStart after
     * that.
     */
    private var behavior: BottomSheetBehavior<FrameLayout>? = null

    protected fun getBehavior(): BottomSheetBehavior<FrameLayout>? {
        return behavior
    }

    protected fun setBehavior(behavior: BottomSheetBehavior<FrameLayout>?) {
        this.behavior = behavior
    }

    /**
     * Layout resource inflated in onCreateView, without attaching it to the container.
     */
    abstract val mLayout: Int
    abstract fun initView(view: View)
    abstract fun initLogic()
    abstract fun initObserver()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(mLayout, container, false)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyles()
        // The model is created before initObserver, so subclasses can observe mViewModel inside
        // initObserver.
        initViewModel()
        initObserver()
    }
    fun initViewModel() {
        mViewModel = ViewModelProvider.NewInstanceFactory().create(Util.getClass(this)!!) as T
        // Reading observer here runs its lazy initializer, so the same instance serves every later
        // event.
        mViewModel.mLoadState.observe(this, observer)
    }
    open fun setStyles() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
    }
    fun onNetErr(code: Int, msg: String) {
        RxToast.showToastShort(msg)
    }
    private val mLoadView: CustomProgressDialog by lazy {
        // Built on first use from requireActivity, which throws if the fragment is not attached at
        // that moment.
        CustomProgressDialog(requireActivity())
    }
    fun showLoadView() {
        // The dialog opens only if it is not already showing, mIsLoading is true and the activity
        // is not finishing. Setting mIsLoading to false suppresses it, while dismissing still
        // works.
        if (!mLoadView.isShowing && mIsLoading && !requireActivity().isFinishing) {
            mLoadView.show()
        }
    }
    fun disLoadView() {
        if (mLoadView.isShowing) {
            mLoadView.dismiss()
        }
    }
    override fun onStart() {
        super.onStart()

        // The material dialog's sheet container is cast to FrameLayout and made transparent, so
        // the inflated layout's own background is what shows.
        val bottomSheet = dialog!!.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)

        this.behavior = BottomSheetBehavior.from(bottomSheet)

        // The sheet cannot be hidden by dragging, and its peek height equals the screen height, so
        // on a 2000-pixel screen it opens fully at 2000 pixels.
        this.behavior?.isHideable = false
        this.behavior!!.peekHeight = RxDeviceTool.getScreenHeight(context)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // The window is widened to full width and given the screen height, anchored to the bottom
        // edge.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, RxDeviceTool.getScreenHeight(context))
    }
    val observer: Observer<StateBean> by lazy {
        Observer<StateBean> {
            it?.apply {
                when (this.state) {
                    StateType.SUCCESS -> {
                        disLoadView()
                    }
                    StateType.ERROR -> {
                        disLoadView()
                        this@BaseBottomSheetDialogFrag.onNetErr(errCode, msg)
                    }
                    StateType.LOADING -> {
                        showLoadView()
                    }
                    StateType.NETWORK -> {
                        // A network state only hides the loading view and shows no message.
                        disLoadView()
                    }
                    else -> {
                    }
                }
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView receives the freshly inflated view before initLogic runs, so the logic can rely
        // on views that are already set up.
        initView(view)
        initLogic()
    }
}
