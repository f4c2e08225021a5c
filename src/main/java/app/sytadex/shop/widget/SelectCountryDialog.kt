/*
 * Bottom dialog that lists countries in a RecyclerView: a tap marks one country, and a confirm
 * button returns it through the Click callback. initWidget creates the adapter that
 * setEventListeners later dereferences, so initWidget has to run first. A one-time layout listener
 * caps the dialog at two thirds of the screen height and pins it to the bottom at full width.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.sytadex.shop.R
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.ui.adapter.SelectCountryAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxDeviceTool
import kotlinx.android.synthetic.main.dialog_select_pop.*

/**
 * 弹出的国家选择方法
 * */
class SelectCountryDialog(var c: Context, var list:MutableList<CountryBean>) : BaseDialog(c),View.OnLayoutChangeListener {

    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_select_pop
    }
    var adapter:SelectCountryAdapter?=null
    override fun initWidget() {
        mRecycle.layoutManager=LinearLayoutManager(c)
        adapter = SelectCountryAdapter()
        mRecycle.adapter = adapter
        adapter?.setNewData(list)
        // setEventListeners sets its own item listener on the same adapter, and that listener
        // takes the place of this dismiss-on-tap one.
        adapter?.setOnItemClickListener { adapter, view, position ->
            dismiss()
        }
        if(window!=null){
            window!!.decorView.addOnLayoutChangeListener(this)
        }
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The listener is removed first so it runs only once and the size changes below do not
        // trigger it again.
        window!!.decorView.removeOnLayoutChangeListener(this)
        var height = v!!.height
        //当布局过长时限制高度
        val maxHeight = RxDeviceTool.getScreenHeight(context) * 2 / 3
        // With an 1800 px screen the cap is 1200 px, so content 1500 px tall is cut to 1200 px,
        // while content 900 px tall keeps its height.
        height = if (height >= maxHeight) maxHeight else height
        v.layoutParams =
            FrameLayout.LayoutParams(RxDeviceTool.getScreenWidth(context), height)
        val attributes = window!!.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = RxDeviceTool.getScreenWidth(context)
        attributes.height = height
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.attributes = attributes
    }

    override fun setEventListeners() {
        //当前选中的bean
        var selected: CountryBean?=null
        adapter!!.setOnItemClickListener { adapter, view, position ->
            selected = adapter.getItem(position) as CountryBean
            (adapter as BaseQuickAdapter<CountryBean,BaseViewHolder>).data.map { it.isSelect = false }
            adapter.data[position].isSelect=true
            adapter.notifyDataSetChanged()
            mTvConfirm.visibility=View.VISIBLE
        }
        mTvConfirm.setOnClickListener{
            selected?.let { it1 -> click.item(it1) }
            dismiss()
        }
    }
    interface Click{
        fun item(bean:CountryBean)
    }
    // Must be set through setOnclick before the user confirms a choice, or reading it throws.
    lateinit var click:Click
    fun setOnclick(click: Click){
        this.click=click
    }
}
