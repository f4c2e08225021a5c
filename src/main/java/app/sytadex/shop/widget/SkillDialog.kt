/*
 * Shows the seckill result popup. initWidget centers the window and makes it non-cancelable, and
 * setEventListeners wires the close and detail buttons. setView stores the SkillNew and picks
 * winner or failed artwork. The detail button later reads the stored id, so setView should run
 * before it is tapped.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.view.Gravity
import android.view.WindowManager

import app.sytadex.shop.R
import app.sytadex.shop.bean.SkillNew
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.SeckillDetailAct

import kotlinx.android.synthetic.main.dialog_show_skill.*

import org.jetbrains.anko.startActivity

/**
 * Description:秒杀结果对话框
 */
class SkillDialog(var c: Context) : BaseDialog(c) {
    /**
     * Null until setView runs; if detail is tapped before that, the extra seckill_detail_id is
     * passed as null.
     */
    private var skillNew: SkillNew? = null

    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_show_skill
    }

    override fun initWidget() {
        window?.setGravity(Gravity.CENTER)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // The back key and outside taps cannot close the dialog, so it is left only through
        // mIvClose or mTvDetail.
        setCancelable(false)
    }

    override fun setEventListeners() {
        mIvClose.setOnClickListener {
            it.checkSingleClick {
                dismiss()
            }
        }
        mTvDetail.setOnClickListener {
            it.checkSingleClick {
                c.startActivity<SeckillDetailAct>("seckill_detail_id" to skillNew?.id)
                dismiss()
            }
        }
    }

    fun setView(skillNew: SkillNew) {
        this.skillNew = skillNew
        // A show_type of 2 picks the winner art and 1 the failed art; any other value keeps the
        // layout's default backgrounds.
        if (skillNew.show_type == 2) {
            mCLBg.setBackgroundResource(R.drawable.ic_skill_winner)
            mTvDetail.setBackgroundResource(R.drawable.shape_skill_detail_winner_bg)
        } else if (skillNew.show_type == 1) {
            mCLBg.setBackgroundResource(R.drawable.ic_skill_failed)
            mTvDetail.setBackgroundResource(R.drawable.shape_skill_detail_failed_bg)
        }

    }
}
