/*
 * Shows the order's coupons in a bottom dialog with two tabs, available and unavailable, each an
 * OrderCouponFrag built from arguments. onCreateView inflates the layout, and onViewCreated calls
 * initView, which creates the page fragments, binds the ViewPager to the TabLayout and wires the
 * buttons. The confirm button is shown only on the available tab and only when that list has
 * entries. Pressing it passes the first page's selectBean to onConfirmSelect and dismisses.
 * onStart then fixes the window at the bottom, at full width and three quarters of the screen
 * height.
 */
package app.sytadex.shop.widget

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import app.sytadex.shop.R
import app.sytadex.shop.bean.Coupons
import app.sytadex.shop.bean.OrderHelper
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.fragment.OrderCouponFrag
import com.google.android.material.tabs.TabLayout
import com.vondear.rxtool.RxDeviceTool

class CouponPop(var coupons:OrderHelper.CouponsList, val onConfirmSelect: (Coupons?) -> Unit) : DialogFragment() {

    lateinit var parentView: View
    /**
     * Page fragments in tab order; index 0 holds the available list, and the confirm button reads
     * its selection.
     */
    var frag= arrayListOf<OrderCouponFrag>()
    //创建view
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Makes the window background transparent, so only the inflated layout's own background
        // shows; onStart sets it again.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        parentView = inflater.inflate(R.layout.frag_dialog_coupon, container, false)
        return parentView
    }

    //view加载完成
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
        super.onViewCreated(view, savedInstanceState)
    }


    fun initView(view: View) {
        view.findViewById<TextView>(R.id.mTvNavTitle).text=getString(R.string.coupon)
        // Hides the confirm button from the start when nothing is available, since tab 0 is
        // selected first and no selection event has fired yet.
        if(coupons.available.isNullOrEmpty()){
            requireView().findViewById<LinearLayout>(R.id.mBtn).visibility=View.GONE
        }

        // tab 标题
        val pages = mutableListOf<String>(
            resources.getString(R.string.available)+ "（"+coupons.available.size+"）",
            resources.getString(R.string.not_available)+ "（"+coupons.unavailable.size+"）"
        )
        // Each page gets a "page" index (0 or 1) and a "list" with its matching coupons, passed as
        // Serializable.
        for ((index: Int, item: String) in pages.withIndex()) {
            val f= OrderCouponFrag()
            val bundle= Bundle()
            bundle.putInt("page",index)
            if(index==0){
                bundle.putSerializable("list",coupons.available as ArrayList<Coupons>)
            }else{
                bundle.putSerializable("list",coupons.unavailable as ArrayList<Coupons>)
            }
            f.arguments=bundle
            frag.add(f)
        }
        // The limit equals the page count (2), so both page fragments stay alive while the user
        // switches tabs.
        requireView().findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = pages.size
        // setting viewpager
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = TabViewPager(pages,frag,childFragmentManager)
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.mViewPager))

        requireView().findViewById<TabLayout>(R.id.mTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            // Tab 1 always hides the button. Tab 0 shows it only when coupons exist; for example,
            // with 0 available coupons it stays hidden on both tabs.
            override fun onTabSelected(tab: TabLayout.Tab?) {
               if(tab!=null){
                   if(tab.position==1){
                       requireView().findViewById<LinearLayout>(R.id.mBtn).visibility=View.GONE
                   }else{
                       if(coupons.available.isEmpty()){
                           requireView().findViewById<LinearLayout>(R.id.mBtn).visibility=View.GONE
                       }else{
                           requireView().findViewById<LinearLayout>(R.id.mBtn).visibility=View.VISIBLE
                       }
                   }
               }
            }
        })

        // Closes without calling onConfirmSelect, so the caller gets no result.
        requireView().findViewById<ImageView>(R.id.mIvNavNext).setOnClickListener { dismiss() }

        requireView().findViewById<LinearLayout>(R.id.mBtn).setOnClickListener {
            // Always reads the available page, whichever tab is showing; the value may be null, as
            // onConfirmSelect accepts Coupons?.
            onConfirmSelect.invoke(frag[0].selectBean)
            dismiss()
        }
    }


    override fun onStart() {
        //获得Dialog的Window对象，可以设置Window的属性
        val dialogWindow = dialog!!.window!!
        val dialogParams = dialogWindow.attributes
        dialogParams.gravity = Gravity.BOTTOM
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT
        // Multiplies before dividing in integer maths; for example, a screen 2400 px high gives
        // 2400*3/4 = 1800 px.
        dialogParams.height= RxDeviceTool.getScreenHeight(context)*3/4
        dialog!!.window!!.attributes = dialogParams
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        // Sets the enter and exit animation style for the window.
        dialog!!.window!!.setWindowAnimations(R.style.popwindow_anim_style) //设置窗口弹出动画
        super.onStart()
    }

}
