/*
 * Contract that both IBaseAct and IBaseFrag implement. The base classes call the layout, view
 * model, view, observer and listener hooks in that order, then initLogic, and route loading and
 * network-error handling through the remaining methods.
 */
package app.sytadex.shop.ui.base

import android.os.Bundle

/**
 * <p>Description : 顶层通用方法</p>
 */
interface IBaseView {

    /**
     * 绑定布局
     *
     * @return
     */
    fun getMLayoutRes(): Int?

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun initView(savedInstanceState: Bundle?)

    /**
     * 初始化ViewModel
     */
    fun initViewModel()

    /**
     * 初始化acivity[fragment]
     */
    fun initLogic()

    /**
     * 设置事件监听
     */
    fun setEventListeners()

    /**
     * 数据观察
     */
    fun dataObserver()

    /**
     * NetWorkError
     */
    fun onNetException()

    /**
     * Receives a numeric code and a message; both base classes leave this empty.
     */
    fun onNetErr(code: Int, msg: String)

    /**
     * Show and dismiss the loading dialog.
     */
    fun showLoadView()
    fun disLoadView()
}
