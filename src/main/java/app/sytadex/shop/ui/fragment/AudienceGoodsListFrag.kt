/*
 * Shows a bottom-anchored dialog that hosts AudioGoodsChildFrag in R.id.mFrame, passing on the
 * room id from its own arguments. Its header reads "selected (n)", and the child updates it
 * through setGoodsCount. When the dialog is destroyed, it reports the child's total to the
 * listener set with setOnAllCount, so that listener must be set before then.
 */
package app.sytadex.shop.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import app.sytadex.shop.R

import com.vondear.rxtool.RxDeviceTool

class AudienceGoodsListFrag : DialogFragment() {


    companion object {
        const val ROOM_ID = "room_id"
    }


    /**
     * Created together with this dialog, and given its ROOM_ID arguments in onViewCreated.
     */
    var frag: AudioGoodsChildFrag = AudioGoodsChildFrag()
    lateinit var parentView: View

    /**
     * Read in onDestroy, so leaving it unset makes the lateinit access throw there.
     */
    lateinit var onAllCOunt: OnAllCount
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        parentView = inflater.inflate(R.layout.dialog_audience_goods, container, false)
        // The header shows zero until the child's data arrives.
        setGoodsCount(0)
        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bundle = Bundle()
        // arguments must be non-null, and the child later requires the room id itself to be
        // non-null.
        bundle.putString(AudioGoodsChildFrag.ROOM_ID, arguments!!.getString(ROOM_ID))
        frag.arguments = bundle
        childFragmentManager.beginTransaction().add(R.id.mFrame, frag).commit()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        //大小
        val dialogWindow: Window = dialog!!.window!!

        val lp: WindowManager.LayoutParams = dialogWindow.attributes

        lp.gravity = Gravity.BOTTOM
        // Width is the screen width less 60 pixels, and height is three quarters of the screen, so
        // a screen 1920 pixels tall gives 1440.
        lp.width = RxDeviceTool.getScreenWidth(context) - 60
        lp.height = RxDeviceTool.getScreenHeight(context) * 3 / 4
        dialog!!.window!!.setAttributes(lp)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val window = dialog!!.window
        window!!.setWindowAnimations(R.style.popwindow_anim_style)
        super.onStart()
    }

    /**
     * Needs parentView, so it works only after onCreateView has run.
     */
    fun setGoodsCount(count: Int) {
        parentView.findViewById<TextView>(R.id.mGoodsCount).text =
            context?.getString(R.string.selected) + "（" + count + "）"
    }


    override fun onDestroy() {
        // Reports the child's last total, which is 0 if no data ever arrived.
        onAllCOunt.getCount(frag.total)
        super.onDestroy()
    }

    interface OnAllCount{
        fun getCount(count:Int)
    }

    fun setOnAllCount(onAllCOunt:OnAllCount){
        this.onAllCOunt=onAllCOunt
    }
}
