/*
 * Robolectric tests cover the wallet screens against the rule's server: balance pages and flow
 * history, recharge, cash-out, transfer, coins, and earnings from invited members. Accounts come
 * from WalletSteps.funded, where a recharge amount of "N" gives a balance of N × 100 cents.
 * Server-side changes such as markPaid, addCard and addCoins are made directly on server.state,
 * and the app is then reloaded or polled to show them. Each test opens the account tab with
 * accountPage before using the grid, or builds the wallet activity directly. Refusals are
 * confirmed by "-> 0" entries in the request log, and balances by reading Account.balanceCents.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.server.Account
import app.sytadex.shop.server.StandInServer
import app.sytadex.shop.server.WalletBook
import app.sytadex.shop.server.addCoins
import app.sytadex.shop.server.markPaid
import app.sytadex.shop.ui.adapter.SettingAdapter
import app.sytadex.shop.ui.fragment.MyFrag2
import app.sytadex.shop.utils.ActResConst
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class WalletTest {
    @get:Rule val standIn = StandInRule()
    private val server get() = standIn.server
    private val steps = WalletSteps(standIn)
    private val wallet get() = server.state.wallet





    /**
     * Waiting for mMyInfo makes sure the account tab has loaded before its buttons and grid are
     * used.
     */
    private fun accountPage(): Pair<MainAct, MyFrag2> {
        val main = standIn.startToMain()
        val my = standIn.accountTab(main)
        standIn.waitFor("my info") { my.mMyInfo != null }
        return main to my
    }

    private fun openWallet(main: MainAct, my: MyFrag2): MyWalletAct {
        val grid = my.requireView().findViewById<RecyclerView>(R.id.mRvSetting).adapter as SettingAdapter
        // The wallet entry is found by its icon, so it works wherever it sits in the grid.
        grid.onItemClickListener.onItemClick(grid, View(main), grid.data.indexOfFirst { it.icon == R.mipmap.ic_nav_wallet })
        // The wallet page is only returned once its user info has loaded, so the balance text is
        // final.
        return standIn.next<MyWalletAct>(main).also { w ->
            standIn.waitFor("balance") { w.mUserInfoBean != null }
        }
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun walletPagesShowTheBalanceAndTheHistoryFiltersByTypeShowsTheRelatedOrderAndConfirms() {
        // A balance of 5000 cents. The member invited by this account pays a 199.00 VIP order,
        // which earns it 10 %, that is 1990 cents.
        val me = steps.funded("123450011", "50")
        val member = steps.funded("123450012", "0", parent = me)
        server.markPaid(WalletBook.VIP_ORDER, wallet.vipOrder(member, "vip", false).id) // the member's VIP order earns me 10 %
        standIn.logIn(account = me)
        val (main, my) = accountPage()
        // MyWalletAct shows the balance with the "RM " prefix, while the later pages show the bare
        // figure.
        assertEquals("RM 50.00", text(openWallet(main, my), R.id.mTvBalance))

        steps.tap(my.requireView().findViewById(R.id.mTvAllMoney))
        val wallet2 = standIn.next<MyWalletAct2>(main)
        standIn.waitFor("wallet figures") { text(wallet2, R.id.mTvBalance) == "50.00" }
        steps.tap(wallet2.findViewById(R.id.mCardMoney))
        val balance = standIn.next<MoneyBalanceAct>(wallet2)
        assertEquals("50.00", text(balance, R.id.mTvBalance))
        steps.tap(balance.mTvNavNext!!)
        val detail = standIn.next<MoneyDetailAct>(balance)
        standIn.waitFor("flows") { detail.mAdapter!!.data.size == 2 }
        // Newest first: the benefit from the member's order, then the original recharge.
        assertEquals(listOf("order_benefit", "recharge"), detail.mAdapter!!.data.map { it.flow_type })

        steps.tap(detail.findViewById(R.id.tvAllType))
        standIn.waitFor("flow types") { detail.popWindow?.isShow() == true }
        // The type tags start at child 1, so each type's tag sits at 1 plus its index among
        // WalletBook.flowTypes keys. If "recharge" is the second key, its tag is child 2.
        steps.tap(detail.popWindow!!.tagFlow.getChildAt(1 + WalletBook.flowTypes.keys.indexOf("recharge")))
        standIn.waitFor("recharges only") { detail.mAdapter!!.data.map { it.flow_type } == listOf("recharge") }

        steps.tap(detail.findViewById(R.id.tvAllType))
        steps.tap(detail.popWindow!!.tagFlow.getChildAt(1 + WalletBook.flowTypes.keys.indexOf("order_benefit")))
        standIn.waitFor("incomes only") { detail.mAdapter!!.data.map { it.flow_type } == listOf("order_benefit") }
        val adapter = detail.mAdapter!!
        val income = adapter.data[0]
        assertEquals("unconfirmed", income.state)
        // A child click is simulated with a new TextView carrying the mTvAddAll id, since the
        // listener picks its action by view id. This one loads the related order.
        adapter.onItemChildClickListener.onItemChildClick(adapter, TextView(detail).apply { id = R.id.mTvAddAll }, 0)
        standIn.waitFor("related order") { income.isShowDetail }
        assertEquals(member.nickname, income.detail.nickname)
        assertEquals("199.00", income.detail.cost)
        // The bound row of the list itself shows the member's nickname, not only the data behind
        // it.
        assertEquals(member.nickname, app.sytadex.shop.rowView(detail.findViewById(R.id.mRecyclerView), 0).findViewById<TextView>(R.id.mTvName).text.toString())
        // The same trick with the mTvSettle id confirms the income.
        adapter.onItemChildClickListener.onItemChildClick(adapter, TextView(detail).apply { id = R.id.mTvSettle }, 0)
        standIn.waitFor("confirmed") { income.state == "confirmed" }
        // Confirming adds the 1990-cent income to the 5000-cent balance.
        assertEquals(5000L + 1990L, me.balanceCents)
    }

    @Test
    fun rechargeAnswersUnpaidAndTheBalanceRisesOnlyWhenTheRechargeIsMarkedPaid() {
        val me = steps.funded("123450021", "0")
        standIn.logIn(account = me)
        val (main, my) = accountPage()
        // This is set after the account page loads but before the wallet and recharge pages open,
        // so they show the Alipay row.
        MyApp.mCountryCode = "CN" // the Alipay row shows for CN
        val walletPage = openWallet(main, my)
        steps.tap(walletPage.findViewById(R.id.mTvRecharge))
        val recharge = standIn.next<RechargeAct>(walletPage)
        recharge.findViewById<EditText>(R.id.mEtMoney).setText("30")
        steps.tap(recharge.findViewById(R.id.mTvConfirm))
        val methods = steps.shown<app.sytadex.shop.widget.PayMethodSelectDialog>()
        assertTrue(methods.isShowing)
        // Pay is tapped without picking another method, and the wait below confirms the Alipay
        // parameters were requested.
        steps.tap(methods.findViewById(R.id.mTvPay))
        standIn.waitFor("Alipay parameters") { server.requestLog.any { it == "POST alipay/pay_params -> 1" } }
        Thread.sleep(300)
        // After the pause, the main looper is idled so any queued callbacks run before the page is
        // checked for finishing or success.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(recharge.isFinishing)
        assertEquals(View.GONE, recharge.findViewById<View>(R.id.mRelSuccess).visibility)
        val order = wallet.recharges.single()
        assertEquals("unpaid", order.status)
        // Only fetching the pay parameters leaves the recharge unpaid and the balance at 0.
        assertEquals(0L, me.balanceCents)

        server.markPaid(WalletBook.RECHARGE, order.id)
        // Marking the 30 recharge paid credits 3000 cents at once.
        assertEquals(3000L, me.balanceCents)
        // A newly built wallet page reloads the user info and shows the new balance.
        val again = Robolectric.buildActivity(MyWalletAct::class.java).setup().get()
        standIn.waitFor("new balance") { again.mUserInfoBean != null }
        assertEquals("RM 30.00", text(again, R.id.mTvBalance))
    }

    @Test
    fun cashOutShowsTheFeeRefusesMoreThanTheBalanceAndAWrongPasswordThenListsTheWithdrawal() {
        // A balance of 10000 cents.
        val me = steps.funded("123450031", "100")
        standIn.logIn(account = me)
        // Each call builds a fresh wallet page, so the second call at the end sees the card bound
        // meanwhile.
        fun cashOut(): CashOutAct {
            val myWallet = Robolectric.buildActivity(MyWalletAct::class.java).setup().get()
            standIn.waitFor("user info") { myWallet.mUserInfoBean != null }
            steps.tap(myWallet.findViewById(R.id.mTvCashOut))
            return standIn.next<CashOutAct>(myWallet)
        }
        val cash = cashOut()
        // BANK_NUM is 0 with no card bound; the default of 1 makes a missing extra fail the check.
        assertEquals(0, cash.intent.getIntExtra(CashOutAct.BANK_NUM, 1)) // no card: the prompt to bind one
        steps.tap(steps.shown<app.sytadex.shop.widget.ConfirmDialog>().findViewById(R.id.mTvConfirm))
        val bind = shadowOf(cash).nextStartedActivity
        assertEquals(BankBindAct::class.java.name, bind.component!!.className)
        val card = server.state.accountBook.addCard(me, "6222020200112233", "", "Tan", server.state.seed.banks[0])
        // The card is added on the server first, and then the bind page's OK result is delivered,
        // which makes CashOutAct reload its cards.
        shadowOf(cash).receiveResult(bind, Activity.RESULT_OK, null)
        standIn.waitFor("cards reloaded") { cash.listBank?.size == 1 }
        steps.tap(cash.findViewById(R.id.mBankSel))
        val picker = steps.shown<app.sytadex.shop.widget.SelectBankDialog>()
        assertEquals(listOf(card.id.toString()), picker.adapter.data.map { it.id.toString() })
        picker.adapter.onItemClickListener.onItemClick(picker.adapter, View(cash), 0)
        // The chosen card's id is kept as the bank label's tag.
        assertEquals(card.id.toString(), cash.findViewById<TextView>(R.id.mTvBank).tag)
        standIn.waitFor("withdraw config") { cash.mViewModel.mRate.value != null }
        val amount = cash.findViewById<EditText>(R.id.mEdtWithdrawAmount)
        amount.setText(".") // a lone point is no amount yet, while typing or on submit
        // This tap, with only a point entered, must not throw.
        steps.tap(cash.findViewById(R.id.mTvSubmit))
        amount.setText("150")
        // The tip shows a fee of 1.50 on 150, which is 1 %; the 40 below gives 0.40 in the same
        // way.
        assertTrue(text(cash, R.id.mTvTip).contains("1.50"))

        fun submit(pwd: String) {
            steps.tap(cash.findViewById(R.id.mTvSubmit))
            // Each submit opens a new password dialog, and shown() takes the latest one.
            val dialog = steps.shown<app.sytadex.shop.widget.InputFinanceDialog>()
            dialog.findViewById<EditText>(R.id.mEtPayPwd).setText(pwd)
            steps.tap(dialog.findViewById(R.id.mTvConfirm))
        }
        submit("123456")
        // The first refusal: 150 exceeds the 100.00 balance even with the right password.
        standIn.waitFor("refused: balance") { server.requestLog.count { it == "GET withdraws/create -> 0" } == 1 }
        amount.setText("40")
        submit("654321")
        // The second refusal: 40 is within the balance, but the password is wrong.
        standIn.waitFor("refused: password") { server.requestLog.count { it == "GET withdraws/create -> 0" } == 2 }
        assertEquals(10000L, me.balanceCents)
        // Neither refusal opened the withdrawal list.
        assertNull(shadowOf(cash).nextStartedActivity)

        submit("123456")
        standIn.waitFor("withdrawn") { cash.isFinishing }
        val list = standIn.next<CashOutDetailAct>(cash)
        standIn.waitFor("withdrawals") { list.mAdapter!!.data.isNotEmpty() }
        val w = list.mAdapter!!.data.single()
        assertEquals("40.00" to "0.40", w.amount to w.fee)
        // 10000 − 4000 = 6000: the balance falls by the 40.00 amount.
        assertEquals(6000L, me.balanceCents)
        // The fresh wallet page now reports one bound card, so no bind prompt is shown.
        assertEquals(1, cashOut().intent.getIntExtra(CashOutAct.BANK_NUM, 0)) // the bound card: no call to bind one
    }

    @Test
    fun transferFindsTheReceiverByPhoneRefusesAnUnknownPhoneAndAWrongPasswordAndMovesTheMoney() {
        val me = steps.funded("123450041", "100")
        val friend = steps.funded("123450042", "0")
        standIn.logIn(account = me)
        val (main, my) = accountPage()
        val walletPage = openWallet(main, my)
        steps.tap(walletPage.findViewById(R.id.mTvTransfer))
        val transfer = standIn.next<TransferAct>(walletPage)
        // The area code matches the "+60" that funded gives every account.
        standIn.waitFor("area code") { text(transfer, R.id.mTvAreaCode) == "+60" }
        // No account has this number, so the receiver lookup is refused.
        transfer.findViewById<EditText>(R.id.mEtMobile).setText("199999999")
        steps.tap(transfer.findViewById(R.id.mTvNextStep))
        standIn.waitFor("unknown phone refused") { server.requestLog.any { it == "GET transactions/get_receiver -> 0" } }
        assertNull(shadowOf(transfer).nextStartedActivity)

        transfer.findViewById<EditText>(R.id.mEtMobile).setText(friend.mobile)
        steps.tap(transfer.findViewById(R.id.mTvNextStep))
        // The test waits until a next page has been started, then hands it to next.
        standIn.waitFor("receiver") { shadowOf(transfer).peekNextStartedActivity() != null }
        val next = standIn.next<TransferNextAct>(transfer)
        next.findViewById<EditText>(R.id.mEtAmount).setText("25")
        // "000000" is not the stored "123456".
        next.findViewById<EditText>(R.id.mEtPayPwd).setText("000000")
        steps.tap(next.findViewById(R.id.mTvConfirm))
        standIn.waitFor("wrong password refused") { server.requestLog.any { it == "GET transactions/create -> 0" } }
        assertFalse(next.isFinishing)
        next.findViewById<EditText>(R.id.mEtPayPwd).setText("123456")
        steps.tap(next.findViewById(R.id.mTvConfirm))
        standIn.waitFor("transferred") { next.isFinishing }
        // The result code tells the caller that a transfer took place.
        assertEquals(ActResConst.RESULT_TRANSFER, shadowOf(next).resultCode)
        // 25.00 moves across: 10000 − 2500 = 7500 and 0 + 2500 = 2500.
        assertEquals(7500L to 2500L, me.balanceCents to friend.balanceCents)
    }

    @Test
    fun coinsShowTheBalanceTheFlowAndTheCoinMall() {
        val me = steps.funded("123450051", "0")
        server.addCoins(me, 30, "sign_in")
        // 30 − 5 leaves a coin balance of 25.
        server.addCoins(me, -5, "exchange")
        standIn.logIn(account = me)
        val (main, my) = accountPage()
        steps.tap(my.requireView().findViewById(R.id.mTvCoin))
        val coins = standIn.next<CoinBalanceAct>(main)
        assertEquals("25", coins.mCoinBalance.text.toString())
        steps.tap(coins.mTvNavNext!!)
        val flow = standIn.next<CoinFlowAct>(coins)
        standIn.waitFor("coin flow") { flow.mAdapter!!.data.size == 2 }
        // Newest first, with signs: the −5 exchange, then the +30 sign-in.
        assertEquals(listOf("-5", "+30"), flow.mAdapter!!.data.map { it.amount })

        val grid = my.requireView().findViewById<RecyclerView>(R.id.mRvSetting).adapter as SettingAdapter
        grid.onItemClickListener.onItemClick(grid, View(main), grid.data.indexOfFirst { it.icon == R.mipmap.ic_nav_coin })
        val signIn = standIn.next<SignInAct>(main)
        steps.tap(signIn.findViewById(R.id.mConCoinMall))
        val mall = standIn.next<MoreCoinGoodsListAct>(signIn)
        standIn.waitFor("coin goods") { mall.mAdapter!!.data.isNotEmpty() }
        // Both lists are sorted, so the order of the coin mall does not matter; it must show
        // exactly the goods with a coin price.
        assertEquals(server.state.seed.goods.filter { it.score_usd.isNotEmpty() }.map { it.id }.sorted(), mall.mAdapter!!.data.map { it.id }.sorted())
    }

    @Test
    fun earningsFromAnInvitedMembersVipOrderShowAsExpectedAndOrderYieldAndGoToTheBalanceWhenConfirmed() {
        // funded sets "normal", so the role is raised to "vip" afterwards, before the member's
        // order is paid.
        val me = steps.funded("123450061", "0").apply { role = "vip" }
        val member = steps.funded("123450062", "0", parent = me)
        server.markPaid(WalletBook.VIP_ORDER, wallet.vipOrder(member, "vip", false).id)
        standIn.logIn(account = me)
        val (main, my) = accountPage()
        steps.tap(my.requireView().findViewById(R.id.mTvProfit))
        val expected = standIn.next<EstimatedAct>(main)
        standIn.waitFor("expected incomes") { expected.mAdapter!!.data.isNotEmpty() }
        // 10 % of 199.00 is 19.90, credited to the member who paid.
        assertEquals(listOf("19.90" to member.nickname), expected.mAdapter!!.data.map { it.income to it.nickname })

        // The event rebuilds the partner page as VipFrag for this member.
        org.greenrobot.eventbus.EventBus.getDefault().post(app.sytadex.shop.event.BecomeVipEvent())
        standIn.selectTab(main, R.id.mNavPartner)
        val vip = main.supportFragmentManager.fragments.filterIsInstance<app.sytadex.shop.ui.fragment.VipFrag>().single()
        standIn.waitFor("partner page") { vip.userInfoBean != null }
        steps.tap(vip.requireView().findViewById(R.id.mTvToolOrderYield))
        val yields = standIn.next<OrderYieldAct>(main)
        standIn.waitFor("order yield") { yields.mAdapter!!.data.isNotEmpty() }
        assertEquals("199.00" to "19.90", yields.mAdapter!!.data.single().let { it.cost to it.income })

        steps.tap(vip.requireView().findViewById(R.id.mTvToolIncomeDetail))
        val income = standIn.next<IncomeDetailAct>(main)
        // The unconfirmed total on the button reaches 19.90 once the figures have loaded.
        standIn.waitFor("income figures") { text(income, R.id.mTvConfirm) == "RM 19.90" }
        steps.tap(income.findViewById(R.id.mTvConfirm))
        val toConfirm = standIn.next<ToConfirmedAct>(income)
        standIn.waitFor("unconfirmed") { toConfirm.mAdapter!!.data.size == 1 }
        steps.tap(toConfirm.findViewById(R.id.mTvAll))
        // "All" selects the single unconfirmed income before confirming, and the confirmed amount
        // moves to the balance.
        steps.tap(toConfirm.findViewById(R.id.mTvConfirm))
        standIn.waitFor("confirmed") { me.balanceCents == 1990L }
        // After confirming, the list reloads and no unconfirmed income is left.
        standIn.waitFor("list reloaded") { toConfirm.mAdapter!!.data.isEmpty() }
    }
}
