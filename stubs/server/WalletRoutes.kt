// Stand-in for the app's backend server (not available here): the wallet area's endpoints:
// balance flows, recharge, cash out, transfer, coins, earnings, VIP orders and members, seckill
// (lucky draw) and the share texts of the web campaigns. Payment providers answer unpaid for
// recharges and VIP orders too; the wallet pays VIP orders (users/balance_pay) itself.
package app.sytadex.shop.server

internal fun StandInServer.installWalletRoutes() {
    route("money_flows/list") { it.moneyFlows() }
    route("money_flows/type_list") { c -> c.user(); WalletBook.flowTypes.map { (name, display) -> linkedMapOf("display" to display, "name" to name) } }
    route("money_flows/related_order") { it.relatedOrder() }
    route("money_flows/confirm") { c -> c.wallet.confirm(c.user(), c.reqInt("id")); "success" }
    route("money_flows/many_confirm") { c -> val a = c.user(); c.req("ids").split(',').forEach { c.wallet.confirm(a, it.trim().toInt()) }; "success" }
    route("money_flows/incoming_orders") { it.incomingOrders() }
    route("expected_incomes/list_my") { it.expectedIncomes() }
    route("recharges/create") { c -> c.rechargeBean(c.wallet.recharge(c.user(), c.str("amount"))) }
    route("global_configs/withdraw_config") { c ->
        val a = c.user()
        linkedMapOf("withdraw_rate" to c.wallet.config.withdraw_rate,
            "min_withdraw_amount" to (c.state.country(a.countryId) ?: c.state.defaultCountry()).min_withdraw_amount)
    }
    route("withdraws/create") { c ->
        val a = c.user()
        c.wallet.withdraw(a, c.str("amount"), c.str("finance_pwd"), c.str("bank_card_id"))
        linkedMapOf("money_balance" to c.wallet.money(a.balanceCents))
    }
    route("withdraws/list") { it.withdrawals() }
    route("transactions/get_receiver") { c ->
        val a = c.user()
        val to = c.state.findAccount(c.req("mobile"), c.req("area_code")) ?: c.wallet.fail("no user has this mobile number")
        if (to.id == a.id) c.wallet.fail("you cannot transfer to yourself")
        c.userInfoBean(to)
    }
    route("transactions/create") { c ->
        val a = c.user()
        val to = c.state.accountById(c.int("receiver_id", -1))
        c.wallet.transfer(a, to, c.str("amount"), c.str("finance_pwd"))
        c.userInfoBean(to!!)
    }
    route("score_flows/list") { it.scoreFlows() }
    route("game/share_game") { c ->
        val a = c.user()
        val today = c.state.date().take(10)
        val first = c.wallet.scoreFlows.none { it.userId == a.id && it.type == "share_game" && it.at.startsWith(today) }
        if (first) c.wallet.addScore(a, 10, "share_game")
        first
    }
    route("game/game_activity_share") { it.shareBean("activity") }
    route("game/game_register_share") { it.shareBean("game") }
    route("help_goods/get_share_info") { it.shareBean("help") }
    route("global_configs/poster_img") { c ->
        val a = c.user()
        linkedMapOf("poster_url" to c.wallet.config.poster_img, "user_url" to "${c.wallet.config.share_url}?invite_code=${a.inviteCode}")
    }

    // VIP
    route("v2_users/vip_prices") { c ->
        val a = c.user()
        val w = c.wallet.config
        linkedMapOf("vip" to c.wallet.money(c.wallet.priceCents(a, w.vip_price)), "svip" to c.wallet.money(c.wallet.priceCents(a, w.svip_price)),
            "vip_svip" to c.wallet.money(c.wallet.priceCents(a, w.svip_price - w.vip_price)),
            "vip_svip_save" to c.wallet.money(c.wallet.priceCents(a, w.vip_price)))
    }
    route("users/become_vip_params") { c -> linkedMapOf("vip_price" to c.wallet.money(c.wallet.priceCents(c.user(), c.wallet.config.vip_price))) }
    route("goods/list_vip_rewards") { c -> c.page(c.state.goodsFor(c.country()).filter { it.vip_reward }).map { c.goodsBean(it) } }
    route("vip_orders/create") { c -> c.vipOrderBean(c.wallet.vipOrder(c.user(), c.str("role"), c.str("trail") == "true")) }
    route("v2_users/children_vips") { c ->
        val a = c.user()
        c.page(c.state.accounts.filter { it.parentId == a.id && it.role == c.req("role") }.asReversed()).map {
            linkedMapOf("created_at" to it.createdAt, "id" to it.id.toString(), "mobile" to it.mobile, "nickname" to it.nickname, "photo" to it.photo)
        }
    }
    // Billing providers answer unpaid for the wallet's own orders; the wallet pays VIP orders.
    payChain("alipay/pay_params") { c, _ -> linkedMapOf("params" to "stand-in: Alipay is a billing service and answers unpaid") }
    payChain("ocean_payments/ali_pay") { c, _ -> linkedMapOf("params" to "stand-in: Alipay is a billing service and answers unpaid") }
    payChain("wechat_pay/pay_params") { c, o -> c.wechatParams(o) }
    payChain("ocean_payments/wechat_pay") { c, o -> c.wechatParams(o) }
    payChain("rms_payments/get_pay_params") { c, o ->
        when (o) {
            is VipOrderRecord -> if (o.status == "paid") c.wallet.fail("this order is not waiting for payment") else c.rmsParams(o.cents, o.tradeNo)
            else -> (o as RechargeOrder).let { c.rmsParams(it.cents, it.tradeNo) }
        }
    }
    payChain("users/balance_pay") { c, o ->
        if (o !is VipOrderRecord) c.wallet.fail("a recharge cannot be paid from the wallet")
        val a = c.user()
        c.wallet.checkPayPwd(a, c.str("pay_pwd"))
        if (o.status == "paid") c.wallet.fail("this order is already paid")
        c.wallet.spend(a, o.cents, "vip_order", o.id)
        c.wallet.vipPaid(o)
        "success"
    }

    // seckill
    route("lucky_goods/detail") { c -> c.seckillBean(c.state.seckillWindow(c.luckyItem(c.reqInt("id")))).also { c.withBuyer(it) } }
    route("lucky_goods/recent_winners") { c ->
        c.wallet.luckyWinners.mapNotNull { (goodsId, userId) ->
            val u = c.state.accountById(userId) ?: return@mapNotNull null
            linkedMapOf("lucky_goods_id" to goodsId, "text" to "${u.nickname} won ${c.luckyItem(goodsId).title}")
        }
    }
    route("lucky_goods/list_my") { it.myLucky() }
    route("lucky_players/list_by_goods") { c ->
        val id = c.reqInt("goods_id")
        c.page(c.wallet.luckyEntries.filter { it.goodsId == id }.groupBy { it.userId }.map { (userId, list) ->
            val u = c.state.accountById(userId)
            linkedMapOf("id" to userId, "win" to (c.wallet.luckyWinners[id] == userId), "mobile" to (u?.mobile ?: ""),
                "nickname" to (u?.nickname ?: ""), "bets" to list.sumOf { it.bets })
        })
    }
    route("lucky_players/get_news") { c ->
        val a = c.user()
        val e = c.wallet.luckyEntries.lastOrNull { it.userId == a.id && !it.newsShown && c.wallet.luckyWinners.containsKey(it.goodsId) }
            ?: return@route null
        c.wallet.luckyEntries.filter { it.userId == a.id && it.goodsId == e.goodsId }.forEach { it.newsShown = true }
        linkedMapOf("show_type" to if (c.wallet.luckyWinners[e.goodsId] == a.id) 2 else 1, "id" to e.goodsId)
    }
    route("lucky_orders/create") { c ->
        val a = c.user()
        val e = c.wallet.luckyBuy(a, c.luckyItem(c.reqInt("lucky_goods_id")), c.int("bets"), c.int("address_id"), c.str("pay_pwd"))
        linkedMapOf("address_id" to e.addressId, "bets" to e.bets, "cost" to c.wallet.money(e.cents), "created_at" to e.at,
            "created_at_friendly" to e.at, "id" to e.id, "lucky_goods_id" to e.goodsId, "order_class" to "LuckyOrder",
            "status" to "paid", "trade_no" to e.tradeNo, "updated_at" to e.at, "updated_at_friendly" to e.at, "user_id" to a.id)
    }
}

// ---- test hooks (not endpoints) ----

/** Test hook: a billing provider reports a recharge or a VIP order of the wallet paid. */
fun StandInServer.markPaid(orderClass: String, id: Int) {
    val w = state.wallet
    when (orderClass) {
        WalletBook.RECHARGE -> {
            val r = w.recharges.firstOrNull { it.id == id && it.status == "unpaid" } ?: w.fail("no such recharge")
            r.status = "paid"
            w.flow(state.accountById(r.userId)!!, r.cents, "recharge", r.id)
        }
        WalletBook.VIP_ORDER -> w.vipPaid(w.vipOrders.firstOrNull { it.id == id } ?: w.fail("no such order"))
        else -> w.fail("not a wallet order: $orderClass")
    }
}

/** Test hook: coins earned elsewhere (sign-in, missions, orders) land in the coin flow. */
fun StandInServer.addCoins(a: Account, amount: Int, type: String) = state.wallet.addScore(a, amount, type)

internal val Call.wallet: WalletBook get() = state.wallet

/** Payment endpoints for the wallet's own order classes; other classes go to the handler installed before. */
private fun StandInServer.payChain(path: String, mine: (Call, Any) -> Any?) {
    val before = handler(path)
    route(path) { c ->
        val a = c.user()
        val id = c.int("order_id", -1)
        when (c.str("order_type")) {
            WalletBook.RECHARGE -> mine(c, c.wallet.recharges.firstOrNull { it.id == id && it.userId == a.id && it.status == "unpaid" }
                ?: c.wallet.fail("no such order"))
            WalletBook.VIP_ORDER -> mine(c, c.wallet.vipOrder(a, id))
            else -> before?.invoke(c) ?: c.wallet.fail("no such order")
        }
    }
}

/**
 * The prepayid, partnerid and appid are fixed strings and the sign is random hex rather than a
 * signature over these fields, unlike the parameters WeChat Pay issues for an app payment, so the
 * WeChat client cannot complete a payment with them.
 */
private fun Call.wechatParams(o: Any): Map<String, Any?> = linkedMapOf(
    "appid" to "stand-in", "attach" to o.javaClass.simpleName, "noncestr" to ServerState.randomHex(16), "package" to "Sign=WXPay",
    "partnerid" to "stand-in", "prepayid" to "stand-in-unpaid", "sign" to ServerState.randomHex(32),
    "timestamp" to (System.currentTimeMillis() / 1000).toString()
)

private fun Call.luckyItem(id: Int): SeedSeckill = seed.seckill.firstOrNull { it.id == id } ?: wallet.fail("no such seckill")

/** The signed-in player's last chosen count and address stay on the detail (buy_amount, buy_address_id). */
private fun Call.withBuyer(bean: Map<String, Any?>) {
    val a = userOrNull() ?: return
    val last = wallet.luckyEntries.lastOrNull { it.userId == a.id && it.goodsId == bean["id"] } ?: return
    (bean as MutableMap<String, Any?>)["buy_address_id"] = last.addressId
}

private fun Call.shareBean(kind: String): Map<String, Any?> {
    val a = user()
    val s = wallet.config.shares[kind] ?: SeedShare()
    return linkedMapOf("share_title" to s.share_title, "share_info" to s.share_info,
        "share_url" to "${wallet.config.share_url}?invite_code=${a.inviteCode}&from=$kind", "share_img" to wallet.config.share_img)
}

/** Entries grouped by month ("yyyy-MM"), in the order given. */
private fun <T> byMonth(list: List<T>, at: (T) -> String) = list.groupBy { at(it).take(7) }

private fun Call.flowItem(f: MoneyFlow): Map<String, Any?> = linkedMapOf(
    "amount" to wallet.money(f.cents), "balance" to wallet.money(f.balanceAfter), "created_at" to f.at,
    "created_at_friendly" to f.at, "flow_type" to f.type, "flow_type_display" to (WalletBook.flowTypes[f.type] ?: f.type),
    "id" to f.id, "order_id" to f.orderId, "state" to f.state, "updated_at" to f.at, "updated_at_friendly" to f.at,
    "user_id" to f.userId, "expenditure" to "", "income" to "", "month" to f.at.take(7)
)

private fun Call.moneyFlows(): List<Map<String, Any?>> {
    val a = user()
    val type = str("flow_type")
    val list = wallet.flowsOf(a).filter { (type == null || it.type == type) && (str("confirmed") != "false" || it.state == "unconfirmed") }
    return byMonth(page(list)) { it.at }.map { (month, items) ->
        linkedMapOf("expenditure" to wallet.money(-items.filter { it.cents < 0 }.sumOf { it.cents }),
            "income" to wallet.money(items.filter { it.cents > 0 }.sumOf { it.cents }), "items" to items.map { flowItem(it) }, "month" to month)
    }
}

private fun Call.relatedOrder(): Map<String, Any?> {
    val f = wallet.flowsOf(user()).firstOrNull { it.id == reqInt("id") } ?: wallet.fail("no such entry")
    if (f.buyerId == 0) wallet.fail("this entry has no order")
    val buyer = state.accountById(f.buyerId)
    return linkedMapOf("nickname" to (buyer?.nickname ?: ""), "photo" to (buyer?.photo ?: ""), "cost" to wallet.money(f.orderCents),
        "trade_no" to f.tradeNo, "created_at" to f.at)
}

private fun Call.incomes(a: Account) = wallet.flowsOf(a).filter { it.type == "order_benefit" }

private fun Call.incomingOrders() = page(incomes(user())).map { f ->
    val buyer = state.accountById(f.buyerId)
    linkedMapOf("cost" to wallet.money(f.orderCents), "income" to wallet.money(f.cents), "nickname" to (buyer?.nickname ?: ""),
        "order_id" to f.orderId, "pay_at" to f.at, "photo" to (buyer?.photo ?: ""), "trade_no" to f.tradeNo)
}

private fun Call.expectedIncomes() = page(incomes(user()).filter { it.state == "unconfirmed" }).map { f ->
    val buyer = state.accountById(f.buyerId)
    val o = wallet.vipOrders.firstOrNull { it.id == f.orderId }
    linkedMapOf("cost" to wallet.money(f.orderCents), "created_at" to f.at, "image" to wallet.config.share_img,
        "income" to wallet.money(f.cents), "name" to "Membership (${o?.role ?: "vip"})", "nickname" to (buyer?.nickname ?: ""),
        "photo" to (buyer?.photo ?: ""), "spec_infos" to emptyList<Any>(), "trade_no" to f.tradeNo)
}

private fun Call.rechargeBean(r: RechargeOrder): Map<String, Any?> = linkedMapOf(
    "amount" to wallet.money(r.cents), "created_at" to r.at, "created_at_friendly" to r.at, "id" to r.id,
    "order_class" to WalletBook.RECHARGE, "pay_plat" to "", "pay_plat_id" to "", "pay_type" to "", "status" to r.status,
    "trade_no" to r.tradeNo, "updated_at" to r.at, "updated_at_friendly" to r.at, "user_id" to r.userId
)

private fun Call.withdrawals(): List<Map<String, Any?>> {
    val a = user()
    val list = wallet.withdrawals.filter { it.userId == a.id }.asReversed()
    return byMonth(page(list)) { it.at }.map { (month, items) ->
        linkedMapOf("month" to month, "items" to items.map { w ->
            linkedMapOf("actual_amount" to wallet.money(w.cents - w.feeCents), "amount" to wallet.money(w.cents), "batch_no" to "",
                "biz_flow" to "", "created_at" to w.at, "created_at_friendly" to w.at, "currency_rate" to "1", "fee" to wallet.money(w.feeCents),
                "fee_rate" to w.feeRate, "id" to w.id, "pay_plat_fee" to "0", "pay_plat_id" to "", "pay_type" to "bank_card", "remark" to "",
                "state" to w.state, "state_display" to "Processing", "updated_at" to w.at, "updated_at_friendly" to w.at, "usd" to "",
                "bank_card_number" to w.bankCardId, "bank_card_no_end" to w.bankCardId.takeLast(4), "user_id" to w.userId, "month" to month)
        })
    }
}

private fun Call.scoreFlows(): List<Map<String, Any?>> {
    val a = user()
    val list = wallet.scoreFlows.filter { it.userId == a.id }.asReversed()
    return byMonth(page(list)) { it.at }.map { (month, items) ->
        linkedMapOf("month" to month, "items" to items.map { f ->
            linkedMapOf("amount" to (if (f.amount > 0) "+" else "") + f.amount, "created_at" to f.at, "created_at_friendly" to f.at,
                "flow_type" to f.type, "flow_type_display" to f.type.replace('_', ' '), "id" to f.id, "updated_at" to f.at,
                "updated_at_friendly" to f.at, "user_id" to f.userId, "month" to month)
        })
    }
}

/** bean/VipOrder and bean/CreateVipOrderBean (the latter's fields are a subset). */
private fun Call.vipOrderBean(o: VipOrderRecord): Map<String, Any?> = linkedMapOf(
    "cost" to wallet.money(o.cents), "created_at" to o.at, "created_at_friendly" to o.at, "days" to o.days, "id" to o.id,
    "order_class" to WalletBook.VIP_ORDER, "pay_at" to o.payAt, "pay_plat" to "", "pay_plat_id" to "", "pay_type" to "",
    "role" to o.role, "status" to o.status, "trade_no" to o.tradeNo, "trail_member" to o.trail, "updated_at" to o.at,
    "updated_at_friendly" to o.at, "user_id" to o.userId
)

private fun Call.myLucky(): List<Map<String, Any?>> {
    val a = user()
    val mine = wallet.luckyEntries.filter { it.userId == a.id }.groupBy { it.goodsId }
    return page(mine.entries.toList().asReversed()).map { (goodsId, list) ->
        val item = luckyItem(goodsId)
        val w = state.seckillWindow(item)
        val bean = LinkedHashMap(seckillBean(w))
        val winner = wallet.luckyWinners[goodsId]?.let { state.accountById(it) }
        bean.putAll(linkedMapOf("bets" to list.sumOf { it.bets }, "cost" to wallet.money(list.sumOf { it.cents }),
            "finished_at_friendly" to "", "lucky_player_id" to (winner?.id ?: 0), "order_id" to list.last().tradeNo,
            "player_id" to a.id, "start_at_friendly" to bean["start_at"], "winner" to winner?.let { userInfoBean(it) }))
        bean
    }
}

