/*
 * Shows a bottom-anchored dialog holding two LiveGoodsChildFrag pages in a ViewPager, one per tab
 * label, each told its page index through the "type" argument. The caller must put an Int "tab" in
 * the arguments, which picks the first page shown, and should call setUpTotal before the dialog is
 * destroyed. The tab labels are format strings that setLeft and setRight fill with counts. On
 * destroy, the count from one page is passed back through UpTotal.
 */
package app.sytadex.shop.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.ViewPagerNavAdapter
import app.sytadex.shop.ui.fragment.LiveGoodsChildFrag

import com.vondear.rxtool.RxDeviceTool

import kotlinx.android.synthetic.main.dialog_live_goods.view.*

class LiveGoodsListDialog : DialogFragment() {
    var isRela = false
    lateinit var parentView:View
    lateinit var total:UpTotal
    var type = 0
    var fragList = ArrayList<Fragment>()
    var tabs:List<String> = ArrayList()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        parentView =inflater.inflate(R.layout.dialog_live_goods, container, false)
        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both strings serve as format patterns for setLeft and setRight, which pass them one Int
        // each.
        tabs = mutableListOf(getString(R.string.on_sale),getString(R.string.ware_hose))
        for (i in tabs.indices){
            val frag = LiveGoodsChildFrag()
            val bundle = Bundle()
            // The pages get indexes 0 and 1, matching the tab positions used by setCurrentState.
            bundle.putInt("type",i)
            frag.arguments = bundle
            fragList.add(frag)
        }
        parentView.mVp.run {
            adapter = ViewPagerNavAdapter(childFragmentManager, fragList)
        }
        setLeft()
        setRight()
        // Throws if the arguments are missing; a missing "tab" key reads as 0.
        setCurrentState(arguments!!.getInt("tab"))
        parentView.mTvTab1.setOnClickListener {
            it.checkSingleClick{
                // Taps on the tab already selected are ignored.
                if(!it.isSelected){
                    setCurrentState(0)
                }
            }
        }
        parentView.mTvTab2.setOnClickListener {
            it.checkSingleClick{
                if(!it.isSelected){
                    setCurrentState(1)
                }
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        val window = dialog!!.window!!
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Dialog takes three quarters of the screen height
        params.height = RxDeviceTool.getScreenHeight(context)*3/4
        window.attributes = params
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.popwindow_anim_style)
        super.onStart()
    }


    // onViewCreated always calls this, so isRela is true once the view exists and onDestroy will
    // need total.
    fun setLeft(left:Int = 0){
        isRela = true
        parentView.mTvTab1.text = String.format(tabs[0],left)
    }

    fun setRight(right:Int = 0){
        parentView.mTvTab2.text = String.format(tabs[1],right)
    }

    // Only 0 and 1 change tab selection; any other value moves the pager but leaves both tabs as
    // they were.
    fun setCurrentState(type:Int){
        parentView.mVp.setCurrentItem(type,true)
        when(type){
            0->{
                isRela = true
                parentView.mTvTab1.isSelected = true
                parentView.mTvTab2.isSelected = false
            }
            1->{
                parentView.mTvTab1.isSelected = false
                parentView.mTvTab2.isSelected = true
            }
        }
    }

    fun refreshList(type:Int){
        (fragList[type] as LiveGoodsChildFrag).onRefresh()
    }

    override fun onDestroy() {
        // Reads total from the page at index type (0 unless set from outside) and hands it to the
        // listener given to setUpTotal.
        if(isRela) total.setTotal((fragList[type] as LiveGoodsChildFrag).total)
        super.onDestroy()
    }
    fun setUpTotal(total:UpTotal){
        this.total = total
    }

    interface UpTotal{
        fun setTotal(num:Int)
    }
}
