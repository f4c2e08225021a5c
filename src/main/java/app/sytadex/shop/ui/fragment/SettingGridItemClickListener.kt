/*
 * Dispatches taps on MyFrag's settings grid by the tapped item's icon resource id, each one
 * passing through checkSingleClick first. Most branches require checkLogin() and then start an
 * activity. The bank and live-broadcast branches also read frag.mUserInfoBean and may instead call
 * the view model or show the fragment's mConfirmDialog to ask for ID authentication. That dialog
 * is a single shared instance, so each branch sets its own confirm listener, label and message
 * every time it shows it.
 */
package app.sytadex.shop.ui.fragment

import android.view.View
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.SetItem
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.AddressListAct
import app.sytadex.shop.ui.activity.AnchorAct
import app.sytadex.shop.ui.activity.BankBindAct
import app.sytadex.shop.ui.activity.CustomerServiceAct
import app.sytadex.shop.ui.activity.FeedbackAct
import app.sytadex.shop.ui.activity.IdAuthAct
import app.sytadex.shop.ui.activity.MyPublishPostAct
import app.sytadex.shop.ui.activity.MyWalletAct
import app.sytadex.shop.ui.activity.SettingAct
import app.sytadex.shop.ui.activity.SignInAct
import app.sytadex.shop.ui.activity.VipGoodAct
import com.chad.library.adapter.base.BaseQuickAdapter
import org.jetbrains.anko.internals.AnkoInternals

internal class SettingGridItemClickListener(private val frag: MyFrag) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        view.checkSingleClick {
            // The cast throws if the adapter holds anything other than a SetItem at this position,
            // including null.
            val item = adapter.getItem(position) as SetItem
            // Icons act as action keys. An item whose icon matches no branch is ignored, and two
            // items sharing an icon would trigger the same action.
            when (item.icon) {
                R.mipmap.ic_nav_address -> {
                    if (frag.checkLogin()) {
                        AnkoInternals.internalStartActivity(frag.requireActivity(), AddressListAct::class.java, arrayOf())
                    }
                }
                R.mipmap.ic_bank -> {
                    if (frag.checkLogin()) {
                        // Nothing happens when mUserInfoBean is null, even after a successful
                        // login check.
                        frag.mUserInfoBean?.run {
                            // There are three outcomes. With a bank card, the view model fetches
                            // it. Without one, a user outside CN, or a CN user whose id_card_state
                            // is "id_card_success", goes to the bind screen. Only a CN user
                            // without that state sees the prompt. For example, country "CN", state
                            // "none" and no card leads to the dialog.
                            if (has_bank_card) {
                                //有银行卡
                                frag.mViewModel.getMyBank()
                            } else if (MyApp.mCountryCode != "CN" || id_card_state == "id_card_success") {
                                //没绑定过 跳转到去绑定
                                AnkoInternals.internalStartActivity(frag.requireActivity(), BankBindAct::class.java, arrayOf())
                            } else {
                                //实名认证弹窗
                                frag.mConfirmDialog.apply {
                                    // The listener reads frag.mUserInfoBean again when the user
                                    // confirms, so IdAuthAct gets the state current at that
                                    // moment, which may be null.
                                    setOnConfirmListener {
                                        AnkoInternals.internalStartActivity(frag.requireActivity(), IdAuthAct::class.java, arrayOf("auth_status" to frag.mUserInfoBean?.id_card_state))
                                    }
                                }.show()
                                // The label and message are set after show() on the same dialog
                                // instance, and the live-broadcast branch sets the same two
                                // strings.
                                frag.mConfirmDialog.setConfirmText(frag.getString(R.string.to_authenticate))
                                frag.mConfirmDialog.setMsg(frag.getString(R.string.please_auth_id))

                            }
                        }
                    }
                }
                //客户
                R.mipmap.ic_nav_custom_service -> {
                    if (frag.checkLogin()) {
                        AnkoInternals.internalStartActivity(frag.requireActivity(), CustomerServiceAct::class.java, arrayOf())
                    }
                }
                //反馈
                R.mipmap.ic_nav_feedback -> {
                    if (frag.checkLogin()) {
                        AnkoInternals.internalStartActivity(frag.requireActivity(), FeedbackAct::class.java, arrayOf())
                    }
                }
                //主播
                R.mipmap.ic_nav_live_broadcast -> {
                    if (frag.checkLogin()) {
                        frag.mUserInfoBean?.let {
                            // A "normal" role is sent to VipGoodAct. Any other role must pass the
                            // same country and ID check as the bank branch before AnchorAct opens.
                            if (it.role == "normal") {
                                //升级直播
                                AnkoInternals.internalStartActivity(frag.requireActivity(), VipGoodAct::class.java, arrayOf())
                            } else {
                                if (MyApp.mCountryCode != "CN" || it.id_card_state == "id_card_success") {
                                    AnkoInternals.internalStartActivity(frag.requireActivity(), AnchorAct::class.java, arrayOf())
                                } else {
                                    //实名认证弹窗
                                    frag.mConfirmDialog.apply {
                                        setOnConfirmListener {
                                            AnkoInternals.internalStartActivity(frag.requireActivity(), IdAuthAct::class.java, arrayOf("auth_status" to frag.mUserInfoBean?.id_card_state))
                                        }
                                    }.show()
                                    // This follows the same order as the bank branch: listener,
                                    // show(), then label and message.
                                    frag.mConfirmDialog.setConfirmText(frag.getString(R.string.to_authenticate))
                                    frag.mConfirmDialog.setMsg(frag.getString(R.string.please_auth_id))
                                }
                            }
                        }


                    }
                }

                //签到
                R.mipmap.ic_nav_coin -> {
                    if (frag.checkLogin()) {
                        AnkoInternals.internalStartActivity(frag.requireActivity(), SignInAct::class.java, arrayOf())
                    }
                }

                R.mipmap.ic_my_publish -> {
                    if (frag.checkLogin()) {
                        AnkoInternals.internalStartActivity(frag.requireActivity(), MyPublishPostAct::class.java, arrayOf())
                    }
                }
                R.mipmap.ic_nav_wallet -> {
                    if (frag.checkLogin()) {
                        AnkoInternals.internalStartActivity(frag.requireActivity(), MyWalletAct::class.java, arrayOf())
                    }
                }
                R.mipmap.ic_nav_setting -> {
                    // This is the only branch with no checkLogin() guard, so settings open for
                    // logged-out users too.
                    AnkoInternals.internalStartActivity(frag.requireActivity(), SettingAct::class.java, arrayOf())
                }
                R.mipmap.ic_auth -> {
                    if (frag.checkLogin()) {
                        frag.mUserInfoBean?.run {
                            // Passes the current id_card_state as it is, whatever its value. The
                            // prompts above appear only when it is not "id_card_success".
                            AnkoInternals.internalStartActivity(frag.requireActivity(), IdAuthAct::class.java, arrayOf("auth_status" to id_card_state))
                        }
                    }
                }
            }
        }
    }

}
