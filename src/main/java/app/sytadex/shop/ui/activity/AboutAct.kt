/*
 * Shows the About screen, where each row either asks ToolsViewModel for content or opens another
 * screen directly. The agreement, privacy, refund and shipping rows start ViewModel fetches.
 * dataObserver subscribes to the matching observable fields and passes each response's data, with
 * a localized title, to WebAct. The update row runs a version check and shows a toast only when
 * the app is already current.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.widget.Toast

import app.sytadex.shop.R
import app.sytadex.shop.ext.checkAppVersion
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.ToolsViewModel
import app.sytadex.shop.widget.PrivacyPop

import kotlinx.android.synthetic.main.act_about.*

import org.jetbrains.anko.startActivity

class AboutAct : BaseAct<ToolsViewModel>() {
    var dialog: PrivacyPop.Builder? = null
    override fun getMLayoutRes(): Int? = R.layout.act_about

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.about)

    }


    override fun dataObserver() {
        // Each observer fires once its field receives a value after the matching click. All four
        // call shwoWeb and differ only in the title string resource.
        mViewModel.mUserAgree.observe(this, {
            shwoWeb(it.data, resources.getString(R.string.user_agree))
        })
        mViewModel.mRule.observe(this, {
            shwoWeb(it.data, resources.getString(R.string.privacy_policy))
        })
        mViewModel.mRefundRuleData.observe(this, {
            shwoWeb(it.data, resources.getString(R.string.refund_rule))
        })
        mViewModel.mShipRuleData.observe(this, {
            shwoWeb(it.data, resources.getString(R.string.ship_rule))
        })
    }

    /**
     * The fetched content is sent under the web_url key, so WebAct receives it as its URL extra,
     * along with the title.
     */
    fun shwoWeb(html: String, title: String) {
        startActivity<WebAct>("web_title" to title, "web_url" to html)
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        mTvAgreement.setOnClickListener {
            mViewModel.getUser()
        }
        mTvPrivacyPolicy.setOnClickListener {
            mViewModel.getRule()
        }
        mTvCheckUpdate.setOnClickListener {
            // This row and the three below are wrapped in checkSingleClick; the agreement and
            // privacy rows call the ViewModel without it.
            it.checkSingleClick {
                // 0 means the installed version is already the latest
                checkAppVersion(this@AboutAct) { result ->
                    if (result == 0) {
                        // Only a result of 0 reaches this toast; other results show nothing from
                        // this callback.
                        Toast.makeText(
                            this@AboutAct,
                            getString(R.string.version_update_new),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }
        }

        mTvIntellectual.setOnClickListener {
            it.checkSingleClick {
                startActivity<IntellectualAct>()
            }
        }
        mTvRefundRule.setOnClickListener {
            it.checkSingleClick {
                mViewModel.getRefundRule()
            }
        }
        mTvShipRule.setOnClickListener {
            it.checkSingleClick {
                mViewModel.getShipRuleData()
            }
        }
    }

    override fun initLogic() {

    }
}
