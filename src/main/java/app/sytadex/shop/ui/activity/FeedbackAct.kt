/*
 * Lets the user send feedback text and an optional phone number. The navigation bar's right-hand
 * text view is relabelled as the submit button. Tapping it passes the trimmed text from both
 * fields to the ViewModel's addFeedback. When mAddFeedbackLiveData emits, a success toast appears
 * and the screen closes. initLogic also calls getFeedbackType, but nothing in this screen observes
 * its result.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.ToolsViewModel
import com.vondear.rxtool.view.RxToast
import kotlinx.android.synthetic.main.act_feedback.*
import org.jetbrains.anko.textColor

/**
 * 功能描述:     反馈
 */
class FeedbackAct : BaseAct<ToolsViewModel>() {
    override fun getMLayoutRes(): Int? = R.layout.act_feedback

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.feedback)
        // mTvNavNext may be null, in which case the submit label and colour are simply not
        // applied.
        mTvNavNext?.let {
            it.text = it.resources.getString(R.string.submit)
            it.textColor = ContextCompat.getColor(this, R.color.col_cur)
        }
    }

    override fun dataObserver() {
        mViewModel.mAddFeedbackLiveData.observe(this, Observer {
            RxToast.showToast(R.string.fill_success)
            finish()
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        onClickTvNextEvent {
            mTvNavNext?.checkSingleClick {
                // Content that is empty or only whitespace sends nothing and shows no message,
                // while the phone field may be blank.
                if (mEtContent.text.toString().trim().isNotEmpty()) {
                    mViewModel.addFeedback(mEtContent.text.toString().trim(),mPhone.text.toString().trim())
                }
            }
        }
    }

    override fun initLogic() {
        mViewModel.getFeedbackType()
    }
}
