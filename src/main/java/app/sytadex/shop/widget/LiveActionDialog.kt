/*
 * Presents a live-stream action menu whose three entries each call one LiveAction method and then
 * close the dialog. The constructor flag showCart decides whether the sale entry is visible. Every
 * click goes through checkSingleClick before it acts.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.view.View
import android.widget.TextView

import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick

class  LiveActionDialog(context: Context, var showCart: Boolean) :BaseDialog(context){
    /**
     * Must be set with setLiveAction before any entry is tapped, or the lateinit access throws.
     */
    private lateinit var liveAction: LiveAction
    override fun getDialogLayoutId(): Int =R.layout.dialog_live_action

    override fun initWidget() {
        val mTvSale = findViewById<TextView>(R.id.mTvSale)
        // GONE rather than INVISIBLE, so the hidden sale entry takes no space in the layout.
        mTvSale.visibility= if (showCart) View.VISIBLE else View.GONE
        val mTvBeauty = findViewById<TextView>(R.id.mTvBeauty)
        // The beauty entry starts out in the selected state.
        mTvBeauty.isSelected=true
    }

    override fun setEventListeners() {
        findViewById<TextView>(R.id.mTvSale).setOnClickListener {
            it.checkSingleClick {
                liveAction.sale()
                dismiss()
            }
        }

        findViewById<TextView>(R.id.mTvBeauty).setOnClickListener {
            it.checkSingleClick {
                liveAction.beauty()
                dismiss()
            }


        }
        findViewById<TextView>(R.id.mTvTurn).setOnClickListener {
            it.checkSingleClick {
                liveAction.overTurn()
                dismiss()
            }

        }
    }

    fun setLiveAction(liveAction: LiveAction){
     this.liveAction=liveAction

    }
    interface LiveAction{

        fun sale()

        fun beauty()

        fun overTurn()
    }
}
