/*
 * Robolectric tests cover membership buying and the partner page. They pay a trial from the
 * wallet, order the VIP membership, refuse a wrong wallet password, list recommended members by
 * role, and order a gift's SKU. Accounts come from WalletSteps.funded with the payment password
 * "123456", and every tap goes through steps.tap so the app's double-click filter never drops one.
 * Dialogs are found with steps.shown, and success or refusal is read from the server's request log
 * entries, which end in "-> 1" or "-> 0". The partner page is read at pager index 2, which holds
 * ApplyVipFrag for plain users and VipFrag for members.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.server.Account
import app.sytadex.shop.server.StandInServer
import app.sytadex.shop.server.WalletBook
import app.sytadex.shop.server.markPaid
import app.sytadex.shop.ui.adapter.ViewPagerNavAdapter
import app.sytadex.shop.ui.fragment.ApplyVipFrag
import app.sytadex.shop.ui.fragment.RecommendVipFrag
import app.sytadex.shop.ui.fragment.VipFrag
import app.sytadex.shop.widget.PayMethodDialog
import app.sytadex.shop.widget.VipPaymentDialog
import app.sytadex.shop.widget.WalletPayDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VipTest {
    @get:Rule val standIn = StandInRule()
    /**
     * A getter, so the rule's server is read each time it is used, not once when the test object
     * is built.
     */
    private val server get() = standIn.server
    private val steps = WalletSteps(standIn)
    private val wallet get() = server.state.wallet





    /**
     * Index 2 of MainAct's pager is the partner page. Its class changes with the role, so every
     * lookup asks the adapter again.
     */
    private fun partnerPage(main: MainAct) =
        (main.findViewById<ViewPager>(R.id.mViewPager).adapter as ViewPagerNavAdapter).getItem(2)

    @Test
    fun trialMembershipPaidFromTheWalletMakesAMemberAndSwapsThePartnerPage() {
        // Recharged with 10, that is 1000 cents.
        val me = steps.funded("123450071", "10")
        standIn.logIn(account = me)
        val main = standIn.startToMain()
        standIn.selectTab(main, R.id.mNavPartner)
        val apply = partnerPage(main) as ApplyVipFrag
        // The user info is loaded before the invite image is tapped.
        standIn.waitFor("user info") { apply.mUserInfoBean != null }
        steps.tap(apply.requireView().findViewById(R.id.mIvInvite))
        val trial = standIn.next<ExperienceVipAct>(main)
        trial.join_member() // the trial page's button calls the bridge
        standIn.waitFor("pay methods") { ShadowDialog.getShownDialogs().any { it is PayMethodDialog } }
        val methods = steps.shown<PayMethodDialog>()
        // The wallet option only becomes enabled some time after the dialog shows, so the test
        // waits before tapping it.
        standIn.waitFor("wallet enabled") { methods.findViewById<View>(R.id.mTvWalletPay).isEnabled }
        steps.tap(methods.findViewById(R.id.mTvWalletPay))
        steps.tap(methods.findViewById(R.id.mTvPay))
        // No confirm tap follows: entering the six-digit password alone submits the payment.
        // "123456" matches the password funded stores.
        steps.shown<WalletPayDialog>().findViewById<EditText>(R.id.mEtPayPwd).setText("123456")
        standIn.waitFor("member") { partnerPage(main) is VipFrag }
        // Of the 1000 cents recharged, 900 remain, so the trial cost 100 cents. The account's role
        // is now "vip".
        assertEquals("vip" to 900L, me.role to me.balanceCents)
        assertEquals("vip", MyApp.mRole)
        assertTrue(trial.isFinishing)
    }

    /** Nothing opens ApplyVipAct (README): built here. It sends no role, and its one price is the VIP one. */
    @Test
    fun applyVipOrdersTheVipMembership() {
        standIn.logIn(account = steps.funded("123450082", "0"))
        // ApplyVipAct is built and set up directly, as nothing in the app opens it.
        val apply = Robolectric.buildActivity(ApplyVipAct::class.java).setup().get()
        standIn.waitFor("the price") { apply.findViewById<TextView>(R.id.mTvPrice).text.toString() == "199.00" }
        steps.tap(apply.findViewById(R.id.mTvPay))
        standIn.waitFor("the order") { wallet.vipOrders.isNotEmpty() }
        // The tap only places the order, which is for the "vip" role at 19900 cents; nothing is
        // paid here.
        assertEquals("vip" to 199_00L, wallet.vipOrders.single().let { it.role to it.cents })
    }

    @Test
    fun vipOrderLeftUnpaidKeepsTheRoleAndAWrongPaymentPasswordIsRefused() {
        // Recharged with 1000, that is 100000 cents, so the balance covers the 199.00 price.
        val me = steps.funded("123450081", "1000")
        standIn.logIn(account = me)
        val main = standIn.startToMain()
        val my = standIn.accountTab(main)
        steps.tap(my.requireView().findViewById(R.id.mIvVip))
        val center = standIn.next<VipCenterAct>(main)
        // The header is read only once both the price and the user-info LiveData hold values.
        standIn.waitFor("prices") { center.mViewModel.mVipPriceLiveData.value != null && center.mViewModel.mMyInfor.value != null }
        assertEquals("199.00", center.headerView.findViewById<TextView>(R.id.mTvPrice).text.toString())
        steps.tap(center.headerView.findViewById(R.id.mOpenVip))
        standIn.waitFor("payment dialog") { ShadowDialog.getShownDialogs().any { it is VipPaymentDialog } }
        val pay = steps.shown<VipPaymentDialog>()
        steps.tap(pay.findViewById(R.id.mTvAlipay))
        steps.tap(pay.findViewById(R.id.mTvPay))
        // Choosing Alipay only fetches its pay parameters, and nothing on the server side marks
        // the order paid.
        standIn.waitFor("Alipay parameters") { server.requestLog.any { it == "POST alipay/pay_params -> 1" } }
        steps.tap(pay.findViewById(R.id.mTvWalletPay))
        steps.tap(pay.findViewById(R.id.mTvPay))
        // "654321" differs from the stored "123456", so the wallet payment is refused.
        steps.shown<WalletPayDialog>().findViewById<EditText>(R.id.mEtPayPwd).setText("654321")
        standIn.waitFor("refused") { server.requestLog.any { it == "POST users/balance_pay -> 0" } }
        // The pause gives the app time to act on the refusal before the checks that nothing
        // changed.
        Thread.sleep(300)
        // Neither failed payment changed the role or the 100000-cent balance, and the single order
        // stays unpaid.
        assertEquals("normal" to 100000L, me.role to me.balanceCents)
        assertEquals("unpaid", wallet.vipOrders.single().status)
        assertEquals("normal", MyApp.mRole)
    }

    @Test
    fun partnerDashboardShowsTheMemberAndItsRecommendedMembersByRole() {
        val me = steps.funded("123450091", "0", role = "vip")
        steps.funded("123450092", "0", parent = me, role = "vip")
        steps.funded("123450093", "0", parent = me, role = "svip")
        // Three invited accounts: a "vip", an "svip" and a plain one. Only the first two should
        // appear, one per tab.
        steps.funded("123450094", "0", parent = me)
        standIn.logIn(account = me)
        val main = standIn.startToMain()
        // The event makes the pager rebuild page 2 as VipFrag for the member.
        org.greenrobot.eventbus.EventBus.getDefault().post(app.sytadex.shop.event.BecomeVipEvent())
        standIn.selectTab(main, R.id.mNavPartner)
        val vip = partnerPage(main) as VipFrag
        standIn.waitFor("member info") { vip.userInfoBean != null }
        // The member's own invite code is what the page shows.
        assertEquals(me.inviteCode, vip.userInfoBean!!.invite_code)
        steps.tap(vip.requireView().findViewById(R.id.mIvDownload))
        standIn.waitFor("poster") { server.requestLog.any { it == "GET global_configs/poster_img -> 1" } }
        steps.tap(vip.requireView().findViewById(R.id.mTvToolTeam))
        assertEquals(MyTeamAct::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        steps.tap(vip.requireView().findViewById(R.id.mIvInviteFriend))
        assertEquals(VipPosterAct::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val my = standIn.accountTab(main)
        steps.tap(my.requireView().findViewById(R.id.mTvRecommendVip))
        val recommend = standIn.next<RecommendVipAct>(main)
        val (gold, black) = recommend.fragList
        standIn.waitFor("gold members") { (gold.mAdapter?.data?.size ?: 0) == 1 }
        // The test switches to page 1 before waiting for the second list to fill.
        recommend.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        standIn.waitFor("black members") { (black.mAdapter?.data?.size ?: 0) == 1 }
        // The gold page lists the "vip" member and the black page the "svip" member; the plain
        // account shows on neither.
        assertEquals(listOf("123450092", "123450093"), listOf(gold, black).map { (it as RecommendVipFrag).mAdapter!!.data.single().mobile })
    }

    @Test
    fun giftGoodsOfThePartnerPageOpenTheirDetailAndTheChosenSkuGoesToTheOrder() {
        standIn.logIn(account = steps.funded("123450075", "0"))
        val main = standIn.startToMain()
        standIn.selectTab(main, R.id.mNavPartner)
        val apply = partnerPage(main) as ApplyVipFrag
        standIn.waitFor("gift goods") { (apply.mAdapter?.data?.size ?: 0) > 0 }
        val gifts = apply.mAdapter!!
        // The gift list holds exactly the goods flagged vip_reward, in their order.
        assertEquals(server.state.seed.goods.filter { it.vip_reward }.map { it.id }, gifts.data.map { it.bean.id })
        steps.tap(apply.requireView().findViewById(R.id.mRelApplyVip))
        assertEquals(VipGoodAct::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // The adapter's item listener is called directly for the first gift.
        gifts.onItemClickListener.onItemClick(gifts, View(main), 0)
        val gift = standIn.next<GiftDetailAct>(main)
        standIn.waitFor("gift detail") { gift.mGoodsDetailBean != null }
        steps.tap(gift.findViewById(R.id.mLLBecomeVip))
        // The first tap opened a parameter dialog. Its own mLLBecomeVip button confirms the choice
        // and starts the order.
        val params = ShadowDialog.getLatestDialog()
        steps.tap(params.findViewById(R.id.mLLBecomeVip))
        val order = shadowOf(gift).nextStartedActivity
        assertEquals(ConfirmOrderAct::class.java.name, order.component!!.className)
        // The SKU sent is the first one with stock on the first vip_reward goods, which the dialog
        // picks by default.
        assertEquals(server.state.seed.goods.first { it.vip_reward }.skus.first { it.store_amount > 0 }.id, order.getIntExtra("sku_id", -1))
    }
}
