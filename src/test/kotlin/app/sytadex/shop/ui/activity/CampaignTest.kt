/*
 * Robolectric tests of the lucky-draw purchase path and of the screens reached from the home
 * header, driven through the UI and through methods the screens expose. WalletSteps supplies
 * funded accounts, taps and lookups of shown dialogs. Results are read from server.state, the
 * wallet and the request log. The draw test fills the draw to five bets short through the wallet
 * directly and then buys through the UI. The web test calls bridge methods on GameAct,
 * ShareActivityAct and HelpGoodAct and checks the activity each one starts.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.StandInRule
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.server.Account
import app.sytadex.shop.server.StandInServer
import app.sytadex.shop.server.WalletBook
import app.sytadex.shop.server.givePrize
import app.sytadex.shop.server.markPaid
import app.sytadex.shop.ui.fragment.MyRewardFrag
import app.sytadex.shop.ui.fragment.SeckillFrag
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Seckill (lucky draw) and the web campaigns reached from the home page's header. */
@RunWith(RobolectricTestRunner::class)
class CampaignTest {
    @get:Rule val standIn = StandInRule()
    /**
     * Getters, so every use reads the current server and wallet from standIn.
     */
    private val server get() = standIn.server
    private val steps = WalletSteps(standIn)
    private val wallet get() = server.state.wallet





    /**
     * Starts the main screen and waits until the header view exists before returning both.
     */
    private fun homeHeader(id: Int): Pair<MainAct, View> {
        val main = standIn.startToMain()
        standIn.waitFor("home header") { main.findViewById<View>(id) != null }
        return main to main.findViewById(id)
    }

    @Test
    fun seckillRefusesABuyPastTotalBetsThenBuysTheLastBetsDrawsAndListsMyReward() {
        val item = server.state.seed.seckill.first { it.id == 2 }
        val other = steps.funded("123450101", "500")
        // Another account buys all bets except five. For example, with total 100 and current 20 it
        // buys 75, leaving 5.
        wallet.luckyBuy(other, item, item.total_bets - item.cur_bets - 5, 1, StandInServer.md5("123456")) // five bets left
        // Funding "100" appears later as 10000 balance cents.
        val me = steps.funded("123450102", "100")
        standIn.logIn(account = me)
        val (main, seckillButton) = homeHeader(R.id.mTvSeckill)
        steps.tap(seckillButton)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(SeckillAct::class.java.name, opened.component!!.className)
        val screen = Robolectric.buildActivity(SeckillAct::class.java, opened).setup()
        val seckill = screen.get()
        val list = seckill.supportFragmentManager.fragments.filterIsInstance<SeckillFrag>().single()
        standIn.waitFor("seckill goods") { list.mAdapter!!.data.isNotEmpty() }
        val adapter = list.mAdapter!!
        // Clicks the row whose id is the draw item's, by index in the adapter's data.
        adapter.onItemClickListener.onItemClick(adapter, View(seckill), adapter.data.indexOfFirst { it.id == item.id })

        // Every call builds a new detail screen, waits for its LiveData, sets the count in the
        // dialog, moves to the confirm screen, supplies an address and pays with the password.
        fun buy(count: Int): ConfirmSeckillOrderAct {
            val detail = Robolectric.buildActivity(SeckillDetailAct::class.java,
                Intent(seckill, SeckillDetailAct::class.java).putExtra("seckill_detail_id", item.id)).setup().get()
            standIn.waitFor("detail") { detail.mViewModel.mSeckillGoodsDetailLiveData.value != null }
            steps.tap(detail.findViewById(R.id.mTvBuyNow))
            val choose = steps.shown<app.sytadex.shop.widget.ChooseSeckillGoodsCountDialog>()
            choose.findViewById<EditText>(R.id.mTvCount).setText("$count")
            steps.tap(choose.findViewById(R.id.mTvBuyNow))
            val confirm = standIn.next<ConfirmSeckillOrderAct>(detail)
            val address = Gson().fromJson("""{"id": 7, "name": "Me", "mobile": "${me.mobile}", "city": "KL", "street": "Jalan 1", "apartment": "2"}""", AddressBean::class.java)
            steps.tap(confirm.findViewById(R.id.mTvClickAddAddress))
            // Delivers the address as a result of the activity the confirm screen just started.
            shadowOf(confirm).receiveResult(shadowOf(confirm).nextStartedActivity, 1121, Intent().putExtra("address", address))
            steps.tap(confirm.findViewById(R.id.mTvPay))
            steps.shown<app.sytadex.shop.widget.WalletPayDialog>().findViewById<EditText>(R.id.mEtPayPwd).setText("123456")
            return confirm
        }
        // Checks the detail start caused by the row click above.
        assertEquals(SeckillDetailAct::class.java.name, shadowOf(seckill).nextStartedActivity.component!!.className)
        // Six bets when five remain: create is logged as "-> 0" and the balance stays at 10000
        // cents.
        buy(6)
        standIn.waitFor("refused past total_bets") { server.requestLog.any { it == "POST lucky_orders/create -> 0" } }
        assertEquals(10000L, me.balanceCents)

        // This detail loads while bets remain, so it holds state from before the draw fills.
        val early = Robolectric.buildActivity(SeckillDetailAct::class.java,
            Intent(seckill, SeckillDetailAct::class.java).putExtra("seckill_detail_id", item.id)).setup().get()
        standIn.waitFor("early detail") { early.mViewModel.mSeckillGoodsDetailLiveData.value != null }
        steps.tap(early.findViewById(R.id.mTvBuyNow))
        // The count dialog, opened while the draw was still open, is closed unused.
        steps.shown<app.sytadex.shop.widget.ChooseSeckillGoodsCountDialog>().dismiss()
        buy(5)
        standIn.waitFor("bought") { server.requestLog.any { it == "POST lucky_orders/create -> 1" } }
        early.loginSuccess(app.sytadex.shop.event.LoginSuccessEvent()) // a reload: the draw is full now
        // After the reload the detail's status must read finished.
        standIn.waitFor("reloaded") { early.mViewModel.mSeckillGoodsDetailLiveData.value?.data?.status == "finished" }
        steps.tap(early.findViewById(R.id.mTvBuyNow))
        // With the draw finished, the dialog's buy button is disabled.
        assertFalse(steps.shown<app.sytadex.shop.widget.ChooseSeckillGoodsCountDialog>().findViewById<View>(R.id.mTvBuyNow).isEnabled)
        // Five bets cost 500 cents, leaving 10000 − 500 = 9500.
        assertEquals(10000L - 500L, me.balanceCents)
        // The draw's bet count now equals total_bets, and a winner is recorded for the item.
        assertEquals(item.total_bets, server.state.seckillBets[item.id])
        assertTrue(wallet.luckyWinners.containsKey(item.id))

        val mine = seckill.supportFragmentManager.fragments.filterIsInstance<MyRewardFrag>().single()
        mine.onRefresh()
        standIn.waitFor("my reward") { (mine.mAdapter?.data?.size ?: 0) == 1 }
        // My reward lists the one entry holding the five bets bought.
        assertEquals(5, mine.mAdapter!!.data.single().bets)
        screen.pause().resume() // back on the list: the draw's news
        // The resume must both log get_news as "-> 1" and show a SkillDialog.
        standIn.waitFor("draw news") { server.requestLog.any { it == "POST lucky_players/get_news -> 1" } && ShadowDialog.getShownDialogs().any { it is app.sytadex.shop.widget.SkillDialog && it.isShowing } }
    }

    @Test
    fun webCampaignBridgeMethodsOpenTheirScreensAndShareTheGameForCoins() {
        // Funded with "0", so any score that follows comes from sharing.
        val me = steps.funded("123450111", "0")
        standIn.logIn(account = me)
        val (main, game) = homeHeader(R.id.mTvGame)
        steps.tap(game)
        val gameAct = standIn.next<GameAct>(main)
        // Waits until the share texts have loaded before shareCoin opens the share dialog.
        standIn.waitFor("game share texts") { server.requestLog.any { it == "GET game/game_register_share -> 1" } }
        gameAct.shareCoin()
        // Runs the main looper so work posted by shareCoin, including showing the dialog, happens
        // now.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val share = ShadowDialog.getLatestDialog()
        val items = share.findViewById<RecyclerView>(R.id.mShareView).adapter as BaseQuickAdapter<*, *>
        items.onItemClickListener.onItemClick(items, View(gameAct), 1) // WhatsApp
        // Sharing brings the account's score to 10.
        standIn.waitFor("coins for sharing") { me.score == 10 }
        gameAct.becomeMember()
        assertEquals(VipGoodAct::class.java.name, shadowOf(gameAct).nextStartedActivity.component!!.className)
        // Gives the account a prize from "game" for SKU 100901, whose id getGamePreOrder takes as
        // a string.
        val prize = server.givePrize(me, "game", 100901)
        gameAct.getGamePreOrder(prize.id.toString())
        shadowOf(gameAct).nextStartedActivity.let {
            assertEquals(ConfirmOrderAct::class.java.name, it.component!!.className)
            val order = Robolectric.buildActivity(ConfirmOrderAct::class.java, it).setup().get()
            // The prize order totals "RM 0.0".
            standIn.waitFor("the prize for free") { order.findViewById<android.widget.TextView>(R.id.mTvTotalPrice).text.toString() == "RM 0.0" }
        }

        steps.tap(main.findViewById(R.id.mTvShare))
        val invite = standIn.next<ShareActivityAct>(main)
        standIn.waitFor("invitation share texts") { server.requestLog.any { it == "GET game/game_activity_share -> 1" } }
        invite.becomeHost()
        // becomeHost's start of VipGoodAct happens only after the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(VipGoodAct::class.java.name, shadowOf(invite).nextStartedActivity.component!!.className)

        steps.tap(main.findViewById(R.id.mTvHelp))
        val help = standIn.next<HelpGoodAct>(main)
        help.freeResult()
        // Waits for at least one help share-info request, whether or not freeResult caused it.
        standIn.waitFor("help share texts") { server.requestLog.count { it == "GET help_goods/get_share_info -> 1" } >= 1 }
        help.checkPlayer()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        help.getHelpPreOrder("3")
        shadowOf(help).nextStartedActivity.let {
            assertEquals(ConfirmOrderAct::class.java.name, it.component!!.className)
            // getHelpPreOrder("3") starts ConfirmOrderAct with help set to true and help_id "3".
            assertEquals(true to "3", it.getBooleanExtra("help", false) to it.getStringExtra("help_id"))
        }
    }
}
