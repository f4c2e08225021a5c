// Stand-in for the app's backend server (not available here): cart, addresses, coupons, orders
// (new and old flow), payment (wallet balance; the billing services answer unpaid), logistics,
// after-sale and reviews, over OrderBook. One small function per endpoint; the bean shapes below.
package app.sytadex.shop.server

internal fun StandInServer.installOrderRoutes() {
    // Every handler also holds the order book, which the test hooks below take too.
    fun route(path: String, handler: (Call) -> Any?) = this@installOrderRoutes.route(path) { c: Call -> synchronized(state.orders) { handler(c) } }
    route("v2_cart_items/list") { it.cartList() }
    route("v2_cart_items/increase") { it.cartIncrease() }
    route("v2_cart_items/decrease") { it.cartDecrease() }
    route("v2_cart_items/batch_delete") { it.cartDelete() }
    route("addresses/list") { c -> c.page(c.book.addressesOf(c.user()).sortedByDescending { it.isDefault }).map { c.addressBean(it) } }
    route("addresses/get_default") { c -> c.book.defaultAddress(c.user())?.let { c.addressBean(it) } ?: throw ApiError(NO_ADDRESS, "please add an address") }
    route("addresses/create") { it.saveAddress(null) }
    route("addresses/edit") { it.saveAddress(it.reqInt("id")) }
    route("addresses/set_default") { c -> c.book.setDefault(c.user(), c.book.address(c.user(), c.reqInt("id"))); "success" }
    route("addresses/delete") { c -> c.book.deleteAddress(c.user(), c.reqInt("id")); "success" }
    route("countries/logistics_locations") { it.logisticsLocations() }
    route("countries/postcodes") { c -> c.seed.logistics_locations.firstOrNull { it.id == c.reqInt("logistics_location_id") }?.postcodes ?: emptyList<String>() }
    route("coupons/list_my") { it.myCoupons() }
    route("coupon_templates/list_markets") { c -> c.page(c.seed.coupon_templates.filter { it.score > 0 }).map { c.templateBean(it) } }
    route("coupon_templates/exchange_from_score") { c -> c.book.exchange(c.user(), c.reqInt("id"), c.int("amount", 1)); "success" }
    route("v2_orders/pre_create_by_sku") { it.orderHelper(it.skuLines()) }
    route("v2_orders/pre_create_by_cart") { it.orderHelper(it.cartLines()) }
    route("v2_orders/create_by_sku") { it.createV2(null) }
    route("v2_orders/create_by_cart") { it.createV2(it.req("item_ids")) }
    route("orders/pre_create_by_sku") { it.preOrder(it.skuLines()) }
    route("orders/pre_create_by_cart") { it.preOrder(it.cartLines()) }
    route("orders/create_by_sku") { it.createV1(null) }
    route("orders/create_by_cart") { it.createV1(it.req("item_ids")) }
    route("orders/pre_create_by_game") { c -> c.preOrder(listOf(c.prize("game").skuId to 1), free = true) }
    route("orders/pre_create_by_help") { c -> c.preOrder(listOf(c.prize("help").skuId to 1), free = true) }
    route("orders/create_by_game") { it.createPrizeOrder("game") }
    route("orders/create_by_help") { it.createPrizeOrder("help") }
    route("v2_orders/list_my") { it.myOrders() }
    route("v2_orders/detail") { c -> c.orderBean(c.book.order(c.user(), c.reqInt("id"))) }
    route("orders/cancel") { c -> c.book.cancel(c.user(), c.book.order(c.user(), c.reqInt("id"))); "success" }
    route("orders/receive") { c -> c.book.receive(c.book.order(c.user(), c.reqInt("id"))); "success" }
    route("orders/delete") { c -> c.book.delete(c.book.order(c.user(), c.reqInt("id"))); "success" }
    route("users/balance_pay") { it.balancePay() }
    route("alipay/pay_params") { c -> c.unpaidOrder(); linkedMapOf("params" to "stand-in: Alipay is a billing service and answers unpaid") }
    // wechatParams fills prepayid and sign with random hex. In WeChat Pay, the prepay id is issued
    // by WeChat and the sign is a digest of the other fields under the merchant key, so no WeChat
    // client can complete a payment with these values.
    route("wechat_pay/pay_params") { c -> c.unpaidOrder(); c.wechatParams() }
    route("rms_payments/get_pay_params") { c -> c.unpaidOrder().let { c.rmsParams(it.costCents, it.tradeNo) } }
    route("logistics_routes/order_routes") { c -> c.book.order(c.user(), c.reqInt("order_id")).logistics.reversed().map { c.routeBean(it) } }
    route("logistics_routes/exchange_routes") { c -> c.book.item(c.user(), c.reqInt("order_item_id")).second.logistics.reversed().map { c.routeBean(it) } }
    route("refund_reasons/list") { c -> c.seed.refund_reasons.map { reasonBean(it) } }
    route("return_reasons/list") { c -> c.seed.return_reasons.map { reasonBean(it) } }
    route("exchange_reasons/list") { c -> c.seed.exchange_reasons.map { reasonBean(it) } }
    route("order_items/apply_refund") { it.applyRefund() }
    route("order_items/apply_return") { it.applyReturn(false) }
    route("order_items/apply_exchange") { it.applyReturn(true) }
    route("order_items/cancel_apply_refund") { it.cancelApply("refund") }
    route("order_items/cancel_apply_return") { it.cancelApply("return") }
    route("order_items/cancel_apply_exchange") { it.cancelApply("exchange") }
    route("order_items/deliver_return") { it.deliverBack(false) }
    route("order_items/deliver1_exchange") { it.deliverBack(true) }
    route("order_items/receive2_exchange") { c -> c.book.receiveExchange(c.book.item(c.user(), c.reqInt("id")).second); "success" }
    route("order_items/detail_after_sale") { c -> c.book.item(c.user(), c.reqInt("id")).let { (o, i) -> c.afterSaleBean(o, i) } }
    route("order_items/detail") { c -> c.book.item(c.user(), c.reqInt("id")).let { (o, i) -> c.itemDetailBean(o, i) } }
    route("order_items/list_after_sale") { it.afterSaleList() }
    route("comments/add") { it.addComment() }
    route("orders/order_count") { it.orderCount() }
}

/** rt_code the order screens read as "no default address yet". */
internal const val NO_ADDRESS = 612

private val Call.book: OrderBook get() = state.orders

// ---- test hooks (methods on the server, not endpoints) ----

/** A billing service reports an order paid (only a test calls this). */
fun StandInServer.markPaid(orderId: Int, plat: String = "alipay") = synchronized(state.orders) {
    state.orders.pay(state.orders.orders.first { it.id == orderId }, plat)
}

/** The game's server or the help-bargain page (web pages, not rebuilt here) gives a user goods for free. */
fun StandInServer.givePrize(a: Account, kind: String, skuId: Int): Prize = synchronized(state.orders) {
    Prize(state.orders.newId(), a.id, kind, skuId).also { state.orders.prizes.add(it) }
}

/** The seller ships an order. */
fun StandInServer.shipOrder(orderId: Int, company: String = "Stand-in Express", number: String = "SE" + orderId) =
    synchronized(state.orders) { state.orders.ship(state.orders.orders.first { it.id == orderId }, company, number) }

/** The seller accepts or refuses what an order item's after-sale waits for. */
fun StandInServer.sellerAnswer(itemId: Int, accept: Boolean) = synchronized(state.orders) {
    val order = state.orders.orders.first { o -> o.items.any { it.id == itemId } }
    state.orders.sellerAnswer(state.accountById(order.userId)!!, order, order.items.first { it.id == itemId }, accept)
}

// ---- cart ----

private fun Call.cartList(): List<Map<String, Any?>> {
    val a = user()
    return book.carts.filter { it.userId == a.id }.sortedByDescending { it.id }.mapNotNull { line ->
        book.sku(line.skuId)?.let { (g, s) -> cartBean(a, line, g, s) }
    }
}

/** Adds amount (1 when absent) of a SKU, within its stock. */
private fun Call.cartIncrease(): String {
    val a = user()
    val (goods, sku) = book.sku(reqInt("sku_id")) ?: book.fail("no such goods")
    val add = int("amount", 1).coerceAtLeast(1)
    val line = book.carts.firstOrNull { it.userId == a.id && it.skuId == sku.id }
    if ((line?.amount ?: 0) + add > book.stock(sku)) book.fail("${goods.name}: only ${book.stock(sku).coerceAtLeast(0)} left in stock")
    if (line == null) book.carts.add(CartLine(book.newId(), a.id, sku.id, add, state.date())) else line.amount += add
    return "success"
}

/** Takes one off; a line stays at 1 at least (batch_delete removes it). */
private fun Call.cartDecrease(): String {
    val a = user()
    val line = book.carts.firstOrNull { it.userId == a.id && it.skuId == reqInt("sku_id") } ?: book.fail("not in the cart")
    if (line.amount <= 1) book.fail("the amount can't be less than 1")
    line.amount--
    return "success"
}

private fun Call.cartDelete(): String {
    val a = user()
    val ids = req("sku_ids").split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
    book.carts.removeAll { it.userId == a.id && it.skuId in ids }
    return "success"
}

/** item_ids are cart line ids of the signed-in user. */
private fun Call.cartLines(): List<Pair<Int, Int>> {
    val a = user()
    val ids = req("item_ids").split(',').mapNotNull { it.trim().toIntOrNull() }
    return ids.map { id -> book.carts.firstOrNull { it.id == id && it.userId == a.id }?.let { it.skuId to it.amount } ?: book.fail("this goods is no longer in the cart") }
}

private fun Call.skuLines(): List<Pair<Int, Int>> { user(); return listOf(reqInt("sku_id") to reqInt("amount")) }

// ---- addresses ----

/** The China form sends state/city/street; other countries send each location level under its location_type. */
private fun Call.saveAddress(id: Int?): Map<String, Any?> {
    val a = user()
    val keys = listOf("name", "area_code", "mobile", "country_id", "state", "city", "street", "apartment", "postcode") +
        seed.logistics_locations.map { it.location_type }
    val fields = keys.mapNotNull { k -> str(k)?.let { k to it } }.toMap()
    for (k in listOf("name", "mobile")) if (fields[k] == null) book.fail("please fill in the $k")
    if (state.country(fields["country_id"]?.toIntOrNull()) == null) book.fail("please choose the country")
    return addressBean(book.saveAddress(a, id, fields, str("is_default") == "true"))
}

private fun Call.logisticsLocations(): List<Map<String, Any?>> {
    val parent = str("parent_id")?.toIntOrNull() ?: 0
    val country = str("country_id")?.toIntOrNull()
    return seed.logistics_locations.filter { it.parent_id == parent && (parent != 0 || it.country_id == country) }.map { l ->
        val children = seed.logistics_locations.firstOrNull { it.parent_id == l.id }
        linkedMapOf("children_type" to (children?.location_type ?: ""), "id" to l.id.toString(),
            "location_type_display" to l.location_type.replaceFirstChar { it.uppercase() }, "location_type" to l.location_type,
            "name" to l.name, "data" to "")
    }
}

// ---- coupons ----

private fun Call.myCoupons(): List<Map<String, Any?>> {
    val a = user()
    val wanted = str("state") ?: "available"
    return page(book.couponsOf(a).filter { it.state() == wanted || (wanted == "expired" && it.state() == "used") }
        .sortedBy { it.endAt }).map { couponBean(a, it) }
}

// ---- orders ----

private fun Call.addressFor(a: Account): Address =
    str("address_id")?.toIntOrNull()?.let { book.address(a, it) } ?: book.defaultAddress(a) ?: throw ApiError(NO_ADDRESS, "please add an address")

/** bean/OrderHelper: the new flow's preview, with the coupons usable on it. */
private fun Call.orderHelper(lines: List<Pair<Int, Int>>): Map<String, Any?> {
    val a = user()
    book.checkLines(lines)
    val goods = book.goodsCents(a, lines)
    val vipSave = book.vipSaveCents(a, lines)
    val (usable, unusable) = book.usableCoupons(a, goods)
    val firstSave = usable.firstOrNull()?.let { minOf(book.discountCents(it, a), goods) } ?: 0L
    return linkedMapOf(
        "actual_cost" to book.money(goods - (if (book.isMember(a)) vipSave else 0L) - firstSave),
        "coupon_save" to book.money(firstSave),
        "coupons" to linkedMapOf("available" to usable.map { couponBean(a, it) }, "unavailable" to unusable.map { couponBean(a, it) }),
        "deliver_fee" to book.money(0), "goods_cost" to book.money(goods), "money_balance" to book.money(a.balanceCents),
        "order_items" to lines.map { (skuId, n) ->
            val (g, s) = book.sku(skuId)!!
            linkedMapOf("amount" to n, "image" to s.image.ifEmpty { g.image }, "name" to g.name,
                "price" to book.money(book.unitCents(s, a)), "spec_infos" to specInfos(s.specs))
        },
        "tax" to book.money(0), "vip_save" to book.money(vipSave)
    )
}

/**
 * The new flow creates and pays in one call: PayType{paid, pay_params}. A repeated call for the same
 * goods, address, coupon and wallet part (one per pay method the user tries) finds the unpaid order made first.
 * The web payments (credit_pay, online_bank_transfer) get the order to pay, RMS its MOLPay details.
 */
private fun Call.createV2(itemIds: String?): Map<String, Any?> {
    val order = createOrder(itemIds)
    val plat = str("pay_plat") ?: "wechat"
    order.payPlat = plat
    return linkedMapOf("paid" to (order.status != "under_pay"), "pay_params" to when {
        order.status != "under_pay" -> ""
        plat == "alipay" -> "stand-in: Alipay answers unpaid"
        plat == "credit_pay" || plat == "online_bank_transfer" -> linkedMapOf("order_type" to "Order", "order_id" to order.id.toString())
        plat == "rms" -> rmsParams(order.costCents, order.tradeNo)
        else -> wechatParams()
    })
}

/** bean/RmsPayParams: the MOLPay payment details of an order, which no MOLPay page will complete here. */
internal fun Call.rmsParams(cents: Long, tradeNo: String): Map<String, Any?> {
    val a = user()
    val c = state.country(a.countryId) ?: state.defaultCountry()
    return linkedMapOf("mp_amount" to book.money(cents), "mp_username" to "stand-in", "mp_password" to "stand-in",
        "mp_merchant_ID" to "stand-in", "mp_app_name" to "Sytadex", "mp_order_ID" to tradeNo, "mp_currency" to c.currency_code,
        "mp_country" to c.code, "mp_verification_key" to ServerState.randomHex(32), "mp_channel" to "multi",
        "mp_bill_description" to "Order $tradeNo", "mp_bill_name" to a.nickname, "mp_bill_email" to a.email,
        "mp_bill_mobile" to a.mobile)
}

/** From the cart lines item_ids, else from sku_id and amount. */
private fun Call.createOrder(itemIds: String?): Order {
    val a = user()
    val address = addressFor(a)
    val coupon = str("coupon_id")?.toIntOrNull()
    val key = listOf(itemIds ?: "${str("sku_id")}x${str("amount")}", address.id, coupon, str("money_balance")).toString()
    book.ordersOf(a).lastOrNull { it.status == "under_pay" && it.requestKey == key }?.let { return it }
    val lines = if (itemIds != null) cartLines() else skuLines()
    val money = str("money_balance")?.toDoubleOrNull()
    val order = book.create(a, lines, address, coupon, money, str("finance_pwd"), str("remark") ?: "", key)
    order.anchorId = str("anchor_id")?.substringAfterLast('_')?.toIntOrNull() ?: 0
    if (itemIds != null) {
        val ids = itemIds.split(',').mapNotNull { it.trim().toIntOrNull() }
        book.carts.removeAll { it.userId == a.id && it.id in ids }
    }
    return order
}

/** The user's unclaimed prize named by game_id or help_id. */
private fun Call.prize(kind: String): Prize = book.prize(user(), kind, reqInt("${kind}_id"))

/** The prize's goods, one of them, for free (the create_by_game and create_by_help fields carry no goods). */
private fun Call.createPrizeOrder(kind: String): Map<String, Any?> {
    val a = user()
    val prize = prize(kind)
    val order = book.create(a, listOf(prize.skuId to 1), addressFor(a), null, null, null, "", "$kind${prize.id}", free = true)
    prize.orderId = order.id
    return createOrderBean(order)
}

/** bean/PreOrderBean: the old flow's preview (coins are not spent on orders here); a prize's goods cost nothing. */
private fun Call.preOrder(lines: List<Pair<Int, Int>>, free: Boolean = false): Map<String, Any?> {
    val a = user()
    book.checkLines(lines)
    val goods = if (free) 0L else book.goodsCents(a, lines)
    val save = if (book.isMember(a) && !free) book.vipSaveCents(a, lines) else 0L
    val score = 0L
    val items = lines.map { (skuId, n) ->
        val (g, s) = book.sku(skuId)!!
        val unit = if (free) 0L else book.unitCents(s, a)
        val price = book.money(unit)
        linkedMapOf(
            "amount" to n, "cost" to book.money(unit * n), "created_at" to g.created_at, "created_at_friendly" to g.created_at,
            "goods_id" to g.id, "id" to s.id, "images" to listOf(s.image.ifEmpty { g.image }), "is_bat" to false, "my_price" to price,
            "name" to g.name, "original_price" to book.money(book.cents(s.original_price, a)), "price" to price,
            "quality_benefit" to "0.00", "quality_price" to book.money(book.cents(s.vip_price, a)),
            "save_money" to book.money(if (free) 0L else book.vipUnitSaveCents(s, a) * n), "score" to "0", "score_money" to "0.00", "score_usd" to g.score_usd,
            "sell_amount" to g.sell_amount, "specs" to s.specs.map { (k, v) -> linkedMapOf("name" to k, "value" to v) },
            "store_amount" to book.stock(s), "strategy_benefit" to "0.00", "strategy_price" to book.money(book.cents(s.vip_price, a)),
            "supply_price" to price, "updated_at" to g.created_at, "updated_at_friendly" to g.created_at, "vip_benefit" to "0.00",
            "vip_price" to book.money(book.cents(s.vip_price, a)), "weight" to "0"
        )
    }
    return linkedMapOf(
        "orders" to listOf(linkedMapOf("items" to items, "order_cost" to book.money(goods - save), "order_save" to book.money(save),
            "score" to score.toString(), "score_money" to book.money(score), "supplier_id" to 1, "vip_reward" to false)),
        "score" to score.toString(), "score_money" to book.money(score), "total_cost" to book.money(goods - save),
        "total_save_money" to book.money(save), "vip_reward" to false, "deliver_fee" to book.money(0),
        "money_balance" to book.money(a.balanceCents)
    )
}

/** bean/CreateOrderBean. */
private fun Call.createV1(itemIds: String?): Map<String, Any?> = createOrderBean(createOrder(itemIds))

private fun Call.createOrderBean(o: Order): Map<String, Any?> {
    return linkedMapOf("address_id" to o.addressId, "created_at" to o.createdAt, "deliver_fee" to "0.00",
        "goods_cost" to book.money(o.goodsCents), "cost" to book.money(o.costCents), "id" to o.id, "order_class" to "Order",
        "pay_at" to o.paidAt, "status" to o.status, "trade_no" to o.tradeNo, "updated_at" to o.createdAt, "user_id" to o.userId)
}

private fun Call.myOrders(): List<Map<String, Any?>> {
    val status = str("status")
    val list = book.ordersOf(user()).filter { status == null || it.status == status }.sortedByDescending { it.id }
    return page(list).map { orderBean(it) }
}

private fun Call.unpaidOrder(): Order {
    if (str("order_type") != "Order") book.fail("no such order")
    return book.order(user(), reqInt("order_id")).also { if (it.status != "under_pay") book.fail("this order is not waiting for payment") }
}

/** bean/WxPayParamsBean: a prepay that no WeChat app will ever complete here. */
private fun Call.wechatParams() = linkedMapOf("appid" to "stand-in", "attach" to "", "noncestr" to ServerState.randomHex(16),
    "package" to "Sign=WXPay", "partnerid" to "stand-in", "prepayid" to "wx" + ServerState.randomHex(20),
    "sign" to ServerState.randomHex(32), "timestamp" to (System.currentTimeMillis() / 1000).toString())

private fun Call.balancePay(): String {
    val a = user()
    book.balancePay(a, unpaidOrder(), str("pay_pwd"))
    return "success"
}

// ---- after-sale ----

private fun Call.applyRefund(): String {
    val (o, i) = book.item(user(), reqInt("id"))
    book.applyRefund(o, i, int("refund_reason_id", -1), str("refund_remark") ?: "", files.size)
    return "success"
}

private fun Call.applyReturn(exchange: Boolean): String {
    val a = user()
    val (o, i) = book.item(a, reqInt("id"))
    val kind = if (exchange) "exchange" else "return"
    val addressId = if (exchange) book.address(a, reqInt("address_id")).id else 0
    book.applyReturn(o, i, exchange, int("${kind}_reason_id", -1), str("${kind}_remark") ?: "", files.size, addressId)
    return "success"
}

private fun Call.cancelApply(kind: String): String {
    val (o, i) = book.item(user(), reqInt("id"))
    book.cancelApply(o, i, kind)
    return "success"
}

private fun Call.deliverBack(exchange: Boolean): String {
    val i = book.item(user(), reqInt("id")).second
    book.deliverBack(i, exchange, req("logistics_company"), req("logistics_no"))
    return "success"
}

private fun Call.afterSaleList(): List<Map<String, Any?>> {
    val items = book.ordersOf(user()).flatMap { o -> o.items.filter { it.reasonId != 0 }.map { o to it } }.sortedByDescending { it.second.appliedAt }
    return page(items).map { (o, i) ->
        linkedMapOf("amount" to i.amount, "id" to i.id, "image" to i.image, "name" to i.name, "price" to book.money(i.priceCents),
            "refund_money" to book.money(i.refundCents), "return_money" to book.money(i.refundCents), "spec_infos" to specInfos(i.specs),
            "status" to i.status, "trade_no" to o.tradeNo)
    }
}

private fun Call.addComment(): Map<String, Any?> {
    val a = user()
    if (str("record_type") != "Goods") book.fail("no such record")
    val (_, item) = book.item(a, reqInt("record_id"))
    val c = book.comment(a, item, str("content") ?: "", int("rank", 10), files.map { it.fileName })
    return linkedMapOf("content" to c.content, "created_at" to c.createdAt, "id" to c.id,
        "images" to c.images.mapIndexed { n, f -> linkedMapOf("id" to c.id * 10 + n, "url" to f) }, "nickname" to a.nickname,
        "photo" to a.photo, "rank" to c.rank, "is_author" to true, "record_id" to c.recordId, "record_type" to c.recordType,
        "replies" to 0, "reply_items" to emptyList<Any>(), "updated_at" to c.createdAt, "user_id" to a.id, "reply_to" to "")
}

/** bean/OrderCount: my orders waiting for payment, shipping and receipt, and my goods in after-sale. */
private fun Call.orderCount(): Map<String, String> {
    val mine = book.orders.filter { it.userId == user().id && !it.deleted }
    fun count(status: String) = mine.count { it.status == status }.toString()
    val open = Regex("(refund|return|exchange)_.*")
    val afterSale = mine.sumOf { o -> o.items.count { it.status.matches(open) && !it.status.endsWith("_refused") && it.status != "exchange_received2" } }
    return linkedMapOf("under_pay_count" to count("under_pay"), "paid_count" to count("paid"),
        "delivered_count" to count("delivered"), "return_count" to afterSale.toString())
}

// ---- bean shapes ----

private fun specInfos(specs: Map<String, String>) =
    specs.entries.mapIndexed { i, (k, v) -> linkedMapOf("id" to i + 1, "name" to k, "value" to v) }

/** bean/CartGoodsBean: id is the SKU id (what increase/decrease/batch_delete take), item_id the cart line. */
private fun Call.cartBean(a: Account, line: CartLine, g: SeedGoods, s: SeedSku): Map<String, Any?> {
    val price = book.money(book.unitCents(s, a))
    val vip = book.money(book.cents(s.vip_price, a))
    return linkedMapOf(
        "amount" to line.amount, "created_at" to line.createdAt, "goods_id" to g.id, "id" to s.id, "images" to g.images,
        "image" to s.image.ifEmpty { g.image }, "item_id" to line.id, "my_price" to price, "name" to g.name,
        "original_price" to book.money(book.cents(s.original_price, a)), "price" to price, "quality_benefit" to "0.00",
        "quality_price" to vip, "sell_amount" to g.sell_amount, "specs" to s.specs.map { (k, v) -> linkedMapOf("name" to k, "value" to v) },
        "spec_infos" to s.specs.entries.mapIndexed { i, (k, v) -> linkedMapOf("id" to (i + 1).toString(), "value" to v, "name" to k) },
        "store_amount" to book.stock(s), "strategy_benefit" to "0.00", "strategy_price" to vip, "supply_price" to price,
        "save" to book.money(book.vipUnitSaveCents(s, a)), "updated_at" to line.createdAt, "vip_benefit" to "0.00", "is_select" to false
    )
}

internal fun Call.addressBean(ad: Address): Map<String, Any?> {
    val f = ad.fields
    val c = state.country(f["country_id"]?.toIntOrNull())
    return linkedMapOf(
        "apartment" to (f["apartment"] ?: ""), "area_code" to (f["area_code"] ?: ""), "city" to (f["city"] ?: ""),
        "country" to (c?.name ?: ""), "country_id" to (c?.id ?: 0), "created_at" to ad.createdAt, "id" to ad.id,
        "is_default" to ad.isDefault, "mobile" to (f["mobile"] ?: ""), "name" to (f["name"] ?: ""), "postcode" to (f["postcode"] ?: ""),
        "state" to (f["state"] ?: ""), "street" to (f["street"] ?: ""), "updated_at" to ad.createdAt, "user_id" to ad.userId,
        "country_code" to (c?.code ?: ""), "address" to (book.addressText(ad)["address"] ?: "")
    )
}

private fun Call.couponBean(a: Account, c: Coupon): Map<String, Any?> {
    val t = c.template
    val min = book.money(book.thresholdCents(c, a))
    val coin = (state.country(a.countryId) ?: state.defaultCountry()).currency_short
    return linkedMapOf(
        "condition" to min, "condition_show" to "Over $coin $min", "coupon_type" to "cash", "created_at" to c.createdAt,
        "discount" to book.money(book.discountCents(c, a)), "end_time" to state.date(c.endAt), "gain_method" to "exchange",
        "id" to c.id.toString(), "min_cost" to min, "price" to book.money(book.discountCents(c, a)), "situation" to "all goods",
        "start_time" to state.date(c.startAt), "state" to c.state(), "title" to t.title, "available_desc" to "All goods",
        "score" to t.score.toString(), "isDialog" to false, "isSelect" to false
    )
}

/** A coupon template as bean/Coupons (the coin market). */
private fun Call.templateBean(t: SeedCouponTemplate): Map<String, Any?> {
    val a = userOrNull()
    fun money(v: Double) = if (a != null) book.money(book.cents(v, a)) else state.money(v, country())
    return linkedMapOf(
        "condition" to money(t.min_cost), "condition_show" to "Over ${money(t.min_cost)}", "coupon_type" to "cash", "created_at" to SEED_DATE,
        "discount" to money(t.price), "end_time" to "${t.valid_days} days", "gain_method" to "exchange", "id" to t.id.toString(),
        "min_cost" to money(t.min_cost), "price" to money(t.price), "situation" to "all goods", "start_time" to SEED_DATE, "state" to "available",
        "title" to t.title, "available_desc" to "All goods", "score" to t.score.toString(), "isDialog" to false, "isSelect" to false
    )
}

internal fun Call.orderBean(o: Order): Map<String, Any?> = linkedMapOf(
    "goods_cost" to book.money(o.goodsCents), "actual_cost" to book.money(o.actualCents), "cost" to book.money(o.costCents),
    "id" to o.id, "order_items" to o.items.map { i ->
        linkedMapOf("amount" to i.amount, "id" to i.id, "status" to i.status, "image" to i.image, "name" to i.name,
            "price" to book.money(i.priceCents), "refund_money" to book.money(book.share(o, i)), "spec_infos" to specInfos(i.specs))
    },
    "pending_money" to book.money(if (o.status == "under_pay") o.costCents else 0), "status" to o.status, "trade_no" to o.tradeNo,
    "deliver_fee" to "0.00", "tax" to "0.00", "coupon_save" to book.money(o.couponSaveCents), "money_balance" to book.money(o.balanceCents),
    "created_at" to o.createdAt, "logistics_no" to o.logisticsNo, "logistics_company_name" to o.logisticsCompany,
    "address" to linkedMapOf("id" to o.addressId.toString(), "name" to (o.address["name"] ?: ""), "mobile" to (o.address["mobile"] ?: ""),
        "address" to (o.address["address"] ?: ""))
)

private fun Call.routeBean(r: LogisticsRecord): Map<String, Any?> = linkedMapOf(
    "city" to r.city, "created_at" to r.at, "created_at_friendly" to r.at, "desc" to r.desc, "id" to r.hashCode(),
    "logistics_routescol" to "", "receive" to r.desc.startsWith("Received"), "record_class" to "Order", "record_id" to 0,
    "time" to r.at, "updated_at" to r.at, "updated_at_friendly" to r.at
)

private fun reasonBean(r: SeedNamed) = linkedMapOf("created_at" to SEED_DATE, "deleted" to false, "id" to r.id, "reason" to r.name,
    "updated_at" to SEED_DATE, "is_select" to false)

private fun Call.afterSaleBean(o: Order, i: OrderItem): Map<String, Any?> {
    val back = seed.after_sale_address
    val exchange = i.status.startsWith("exchange")
    return linkedMapOf(
        "apply_time" to i.appliedAt, "back_address" to linkedMapOf("address" to (back["address"] ?: ""), "mobile" to (back["mobile"] ?: ""),
            "name" to (back["name"] ?: "")),
        "exchange1_logistics_company" to i.exchangeCompany, "exchange1_logistics_no" to i.exchangeNo,
        "exchange_reason" to if (exchange) i.reason else "", "id" to i.id.toString(), "image" to i.image, "name" to i.name,
        "price" to book.money(i.priceCents), "amount" to i.amount.toString(), "logistics_company" to o.logisticsCompany,
        "logistics_no" to o.logisticsNo, "order_created_at" to o.createdAt,
        "spec_infos" to specInfos(i.specs).map { s -> s + ("id" to s["id"].toString()) }, "status" to i.status,
        "return_reason" to if (i.status.startsWith("return")) i.reason else "", "return_money" to book.money(i.refundCents),
        "return_logistics_company" to i.returnCompany, "return_logistics_no" to i.returnNo,
        "refund_reason" to if (i.status.startsWith("refund")) i.reason else "", "refund_money" to book.money(i.refundCents),
        "left_seconds" to (7 * 86_400).toString(), "trade_no" to o.tradeNo
    )
}

/** bean/OrderItemDetailBean. */
private fun Call.itemDetailBean(o: Order, i: OrderItem): Map<String, Any?> {
    val (g, s) = book.sku(i.skuId)!!
    val kind = i.status.substringBefore('_')
    fun reason(k: String) = if (kind == k) linkedMapOf("created_at" to SEED_DATE, "created_at_friendly" to SEED_DATE, "id" to i.reasonId,
        "multi_language_id" to 0, "reason" to i.reason, "${k}_reason_id" to i.reasonId, "updated_at" to SEED_DATE,
        "updated_at_friendly" to SEED_DATE) else null
    return linkedMapOf(
        "amount" to i.amount, "apply_refund_time" to i.appliedAt, "cost" to book.money(i.costCents), "created_at" to o.createdAt,
        "created_at_friendly" to o.createdAt, "exchange1_logistics_company" to i.exchangeCompany, "exchange1_logistics_no" to i.exchangeNo,
        "exchange_fee" to "0.00", "exchange_images" to emptyList<Any>(), "exchange_reason_id" to if (kind == "exchange") i.reasonId.toString() else null,
        "exchange_refuse_remark" to "", "exchange_remark" to if (kind == "exchange") i.remark else "", "exchange_reason" to reason("exchange"),
        "has_comment" to i.commented, "has_exchanged" to (i.status == "exchange_received2"), "id" to i.id, "logistics_company_id" to "",
        "logistics_info_id" to "", "logistics_no" to o.logisticsNo, "name" to i.name, "order_id" to o.id, "price" to book.money(i.priceCents),
        "price_usd" to book.money(i.priceCents), "receive_at" to "", "refund_money" to book.money(book.share(o, i)), "refund_images" to emptyList<Any>(),
        "refund_reason" to reason("refund"), "refund_reason_id" to if (kind == "refund") i.reasonId else 0, "refund_refuse_remark" to "",
        "refund_remark" to if (kind == "refund") i.remark else "", "return_fee" to "0.00", "return_images" to emptyList<Any>(),
        "return_logistics_company" to i.returnCompany, "return_logistics_no" to i.returnNo, "return_reason" to reason("return"),
        "return_reason_id" to if (kind == "return") i.reasonId.toString() else null, "return_refuse_remark" to "",
        "return_remark" to if (kind == "return") i.remark else "",
        "sku" to linkedMapOf("created_at" to g.created_at, "created_at_friendly" to g.created_at, "goods_id" to g.id, "id" to s.id,
            "images" to listOf(i.image), "is_bat" to false, "original_price" to book.money(book.cents(s.original_price, user())),
            "price" to book.money(i.priceCents), "quality_benefit" to "0.00", "quality_price" to "0.00", "score_usd" to g.score_usd,
            "sell_amount" to g.sell_amount, "serial_number" to "S${s.id}", "state" to "on_shelf", "store_amount" to book.stock(s),
            "strategy_benefit" to "0.00", "strategy_price" to "0.00", "supply_price" to "0.00", "updated_at" to g.created_at,
            "updated_at_friendly" to g.created_at, "vip_benefit" to "0.00", "vip_price" to "0.00", "weight" to "0",
            "specs" to s.specs.map { (k, v) -> linkedMapOf("name" to k, "value" to v) }),
        "status_display" to i.status, "sku_id" to s.id, "status" to i.status, "supplier_address_id" to "", "updated_at" to o.createdAt,
        "updated_at_friendly" to o.createdAt, "user_id" to o.userId, "vip_reward" to false, "weight" to "0"
    )
}
