// Stand-in for the app's backend server (not available here): the wallet area's in-memory state:
// money flows and balances, recharges, withdrawals, transfers, coin (score) flows, VIP orders and
// roles, expected incomes of inviters, and seckill (lucky draw) entries, draws and winners.
package app.sytadex.shop.server

import java.util.Locale

class MoneyFlow(
    val id: Int, val userId: Int, val cents: Long, val balanceAfter: Long, val type: String, var state: String,
    val at: String, val orderId: Int, val buyerId: Int = 0, val orderCents: Long = 0, val tradeNo: String = ""
)

class ScoreFlow(val id: Int, val userId: Int, val amount: Int, val type: String, val at: String)

class RechargeOrder(val id: Int, val userId: Int, val cents: Long, val tradeNo: String, val at: String) {
    var status = "unpaid"
}

class Withdrawal(
    val id: Int, val userId: Int, val cents: Long, val feeCents: Long, val feeRate: String,
    val bankCardId: String, val at: String
) {
    var state = "pending"
}

class VipOrderRecord(
    val id: Int, val userId: Int, val role: String, val cents: Long, val days: Int, val trail: Boolean,
    val tradeNo: String, val at: String
) {
    var status = "unpaid"
    var payAt = ""
}

class LuckyEntry(val id: Int, val userId: Int, val goodsId: Int, val bets: Int, val cents: Long, val addressId: Int,
                 val tradeNo: String, val at: String) {
    /** The draw's result was shown to the player (lucky_players/get_news answers each once). */
    var newsShown = false
}

class WalletBook(val state: ServerState) {
    companion object {
        const val RECHARGE = "Recharge"
        const val VIP_ORDER = "VipOrder"
        val flowTypes = linkedMapOf(
            "recharge" to "Recharge", "withdraw" to "Cash out", "transfer_out" to "Transfer out",
            "transfer_in" to "Transfer in", "vip_order" to "Membership", "lucky_order" to "Seckill",
            "order_benefit" to "Order income"
        )
    }

    val flows = ArrayList<MoneyFlow>()
    val scoreFlows = ArrayList<ScoreFlow>()
    val recharges = ArrayList<RechargeOrder>()
    val withdrawals = ArrayList<Withdrawal>()
    val vipOrders = ArrayList<VipOrderRecord>()
    val luckyEntries = ArrayList<LuckyEntry>()
    /** Seckill goods id -> winning account id, once drawn. */
    val luckyWinners = HashMap<Int, Int>()
    /** Account id -> when its membership started and ends. */
    val vipSince = HashMap<Int, Long>()
    val vipUntil = HashMap<Int, Long>()
    private var nextId = 1
    private val random = java.util.Random()

    val config: SeedWallet get() = state.seed.wallet

    fun fail(msg: String): Nothing = throw ApiError(StandInServer.FAILED, msg)
    fun money(cents: Long) = String.format(Locale.US, "%.2f", cents / 100.0)
    fun cents(amount: String?): Long = amount?.trim()?.toBigDecimalOrNull()?.movePointRight(2)?.toLong() ?: fail("please enter an amount")
    fun tradeNo(prefix: String) = prefix + System.currentTimeMillis() + ServerState.randomDigits(4)
    /** A price of the seed (default currency) in the account's currency, in cents. */
    fun priceCents(a: Account, price: Double): Long =
        cents(state.money(price, state.country(a.countryId) ?: state.defaultCountry()))

    // ---- balance and flows ----

    fun flow(a: Account, cents: Long, type: String, orderId: Int, state: String = "confirmed",
             buyer: Account? = null, orderCents: Long = 0, tradeNo: String = ""): MoneyFlow {
        if (state == "confirmed") a.balanceCents += cents
        return MoneyFlow(nextId++, a.id, cents, a.balanceCents, type, state, this.state.date(), orderId,
            buyer?.id ?: 0, orderCents, tradeNo).also { flows.add(it) }
    }

    fun flowsOf(a: Account) = flows.filter { it.userId == a.id }.asReversed()

    fun checkPayPwd(a: Account, pwd: String?) {
        if (a.financePwd.isEmpty()) fail("please set a payment password first")
        if (pwd.isNullOrEmpty() || !a.financePwd.equals(pwd, ignoreCase = true)) fail("wrong payment password")
    }

    fun spend(a: Account, cents: Long, type: String, orderId: Int) {
        if (cents > a.balanceCents) fail("insufficient balance")
        flow(a, -cents, type, orderId)
    }

    /** Confirms an unconfirmed income: its amount goes into the balance. */
    fun confirm(a: Account, id: Int) {
        val f = flows.firstOrNull { it.id == id && it.userId == a.id } ?: fail("no such entry")
        if (f.state != "unconfirmed") fail("this entry is already confirmed")
        f.state = "confirmed"
        a.balanceCents += f.cents
    }

    fun unconfirmedCents(a: Account) = flows.filter { it.userId == a.id && it.state == "unconfirmed" }.sumOf { it.cents }

    // ---- coins ----

    fun addScore(a: Account, amount: Int, type: String) {
        if (a.score + amount < 0) fail("not enough coins")
        a.score += amount
        scoreFlows.add(ScoreFlow(nextId++, a.id, amount, type, state.date()))
    }

    // ---- recharge, withdraw, transfer ----

    fun recharge(a: Account, amount: String?): RechargeOrder {
        val c = cents(amount)
        if (c <= 0) fail("please enter an amount")
        return RechargeOrder(nextId++, a.id, c, tradeNo("R"), state.date()).also { recharges.add(it) }
    }

    fun withdraw(a: Account, amount: String?, pwd: String?, bankCardId: String?): Withdrawal {
        val c = cents(amount)
        val min = cents((state.country(a.countryId) ?: state.defaultCountry()).min_withdraw_amount)
        if (c <= 0) fail("please enter an amount")
        if (bankCardId.isNullOrBlank()) fail("please choose a bank card")
        checkPayPwd(a, pwd)
        if (c < min) fail("the least you can cash out is ${money(min)}")
        if (c > a.balanceCents) fail("insufficient balance")
        val fee = (config.withdraw_rate.toBigDecimal() * c.toBigDecimal()).setScale(0, java.math.RoundingMode.HALF_UP).toLong()
        val w = Withdrawal(nextId++, a.id, c, fee, config.withdraw_rate, bankCardId.trim(), state.date())
        withdrawals.add(w)
        flow(a, -c, "withdraw", w.id)
        return w
    }

    fun transfer(from: Account, to: Account?, amount: String?, pwd: String?) {
        if (to == null) fail("the receiver was not found")
        if (to.id == from.id) fail("you cannot transfer to yourself")
        val c = cents(amount)
        if (c <= 0) fail("please enter an amount")
        checkPayPwd(from, pwd)
        spend(from, c, "transfer_out", to.id)
        flow(to, c, "transfer_in", from.id)
    }

    // ---- VIP ----

    /** Without a role (ApplyVipAct sends none) the order is for vip. */
    fun vipOrder(a: Account, role: String?, trail: Boolean): VipOrderRecord {
        val days: Int
        val price: Double
        val r: String
        if (trail) {
            if (a.role != "normal") fail("you are already a member")
            if (vipOrders.any { it.userId == a.id && it.trail && it.status == "paid" }) fail("the trial membership can be had once")
            r = "vip"; price = config.trail_price; days = config.trail_days
        } else {
            r = role ?: "vip"
            if (r == "vip" && a.role == "svip") fail("you already hold a higher membership")
            price = when (r) {
                "vip" -> config.vip_price
                "svip" -> if (a.role == "vip") config.svip_price - config.vip_price else config.svip_price
                else -> fail("no such membership")
            }
            days = config.vip_days
        }
        return VipOrderRecord(nextId++, a.id, r, priceCents(a, price), days, trail, tradeNo("V"), state.date())
            .also { vipOrders.add(it) }
    }

    fun vipOrder(a: Account, id: Int): VipOrderRecord =
        vipOrders.firstOrNull { it.id == id && it.userId == a.id } ?: fail("no such order")

    /** The VIP order is paid: the role changes, and the inviter gets an unconfirmed income. */
    fun vipPaid(o: VipOrderRecord) {
        if (o.status == "paid") fail("this order is already paid")
        val a = state.accountById(o.userId) ?: fail("no such account")
        o.status = "paid"
        o.payAt = state.date()
        a.role = o.role
        val now = System.currentTimeMillis()
        vipSince.putIfAbsent(a.id, now)
        vipUntil[a.id] = maxOf(vipUntil[a.id] ?: now, now) + o.days * 86_400_000L
        val parent = state.accountById(a.parentId) ?: return
        val income = (o.cents * config.invite_reward_percent) / 100
        if (income > 0) flow(parent, income, "order_benefit", o.id, "unconfirmed", a, o.cents, o.tradeNo)
    }

    // ---- seckill ----

    fun luckyBuy(a: Account, item: SeedSeckill, bets: Int, addressId: Int, pwd: String?): LuckyEntry {
        val w = state.seckillWindow(item)
        if (w.status != "processing") fail("this seckill is not in progress")
        if (bets <= 0) fail("please choose a quantity")
        if (w.bets + bets > item.total_bets) fail("only ${item.total_bets - w.bets} left")
        if (addressId <= 0) fail("please choose an address")
        checkPayPwd(a, pwd)
        val cost = priceCents(a, item.bet_price) * bets
        spend(a, cost, "lucky_order", item.id)
        val e = LuckyEntry(nextId++, a.id, item.id, bets, cost, addressId, tradeNo("L"), state.date())
        luckyEntries.add(e)
        state.seckillBets[item.id] = w.bets + bets
        if (w.bets + bets >= item.total_bets) draw(item)
        return e
    }

    /** Draws the winner among the entries, one chance per bet. */
    fun draw(item: SeedSeckill) {
        val tickets = luckyEntries.filter { it.goodsId == item.id }.flatMap { e -> List(e.bets) { e.userId } }
        if (tickets.isNotEmpty()) luckyWinners[item.id] = tickets[random.nextInt(tickets.size)]
    }
}
