// Stand-in for the app's backend server (not available here): the in-memory state of the cart,
// addresses, coupons, orders and their after-sale, with the rules the endpoints enforce (stock,
// coupon thresholds, one default address, order states and their allowed moves, the wallet balance
// and the payment password). Money is kept in cents of the account's country currency.
package app.sytadex.shop.server

import java.util.Locale

class CartLine(val id: Int, val userId: Int, val skuId: Int, var amount: Int, val createdAt: String)

class Address(val id: Int, val userId: Int, var fields: Map<String, String>, var isDefault: Boolean, val createdAt: String)

class Coupon(val id: Int, val userId: Int, val template: SeedCouponTemplate, val startAt: Long, val endAt: Long, val createdAt: String) {
    var usedBy = 0
    fun state(now: Long = System.currentTimeMillis()) = when {
        usedBy != 0 -> "used"
        now > endAt -> "expired"
        else -> "available"
    }
}

/** Goods a user won in the game ("game") or got helped to for free ("help"), claimed by one order. */
class Prize(val id: Int, val userId: Int, val kind: String, val skuId: Int) {
    var orderId = 0
}

class LogisticsRecord(val desc: String, val city: String, val at: String)

class OrderItem(
    val id: Int, val skuId: Int, val goodsId: Int, val name: String, val image: String,
    val priceCents: Long, val amount: Int, val specs: Map<String, String>
) {
    var status = "under_pay"
    var reasonId = 0
    var reason = ""
    var remark = ""
    var images = 0
    var appliedAt = ""
    var refundCents = 0L
    var exchangeAddressId = 0
    var returnCompany = ""
    var returnNo = ""
    var exchangeCompany = ""
    var exchangeNo = ""
    var commented = false
    val logistics = ArrayList<LogisticsRecord>()
    val costCents get() = priceCents * amount
}

class Order(
    val id: Int, val userId: Int, val tradeNo: String, val items: List<OrderItem>, val goodsCents: Long,
    val vipSaveCents: Long, val couponSaveCents: Long, val balanceCents: Long, val addressId: Int,
    val address: Map<String, String>, val remark: String, val couponId: Int, val createdAt: String,
    /** What a repeated create call with the same goods, address, coupon and wallet part finds (the app calls create once per pay method). */
    val requestKey: String
) {
    var status = "under_pay"
    var payPlat = ""
    var paidAt = ""
    var deleted = false
    var logisticsCompany = ""
    var logisticsNo = ""
    /** The anchor whose live room the order was placed from, or 0. */
    var anchorId = 0
    val logistics = ArrayList<LogisticsRecord>()
    /** The whole amount the order costs (goods less savings). */
    val actualCents get() = goodsCents - vipSaveCents - couponSaveCents
    /** What is left to pay after the wallet-balance deduction. */
    val costCents get() = actualCents - balanceCents
}

class Comment(val id: Int, val userId: Int, val recordType: String, val recordId: Int, val goodsId: Int,
              val content: String, val rank: Int, val images: List<String>, val createdAt: String)

class OrderBook(val state: ServerState) {
    val carts = ArrayList<CartLine>()
    val addresses = ArrayList<Address>()
    val coupons = ArrayList<Coupon>()
    val orders = ArrayList<Order>()
    val prizes = ArrayList<Prize>()
    val comments = ArrayList<Comment>()
    /** Units sold or held by orders, per SKU id; the seed's store_amount less this is what is left. */
    private val held = HashMap<Int, Int>()
    private var nextId = 1

    fun newId() = nextId++

    fun fail(msg: String): Nothing = throw ApiError(StandInServer.FAILED, msg)

    // ---- catalogue and money ----
    fun sku(skuId: Int): Pair<SeedGoods, SeedSku>? =
        state.seed.goods.firstNotNullOfOrNull { g -> g.skus.firstOrNull { it.id == skuId }?.let { g to it } }

    fun stock(sku: SeedSku) = sku.store_amount - (held[sku.id] ?: 0)

    fun hold(skuId: Int, amount: Int) { held[skuId] = (held[skuId] ?: 0) + amount }

    fun rate(a: Account) = (state.country(a.countryId) ?: state.defaultCountry()).currency_rate.toDoubleOrNull() ?: 1.0
    fun cents(price: Double, a: Account) = Math.round(price * rate(a) * 100)
    fun unitCents(sku: SeedSku, a: Account) = cents(sku.price, a)
    fun vipUnitSaveCents(sku: SeedSku, a: Account) =
        if (sku.vip_price > 0 && sku.vip_price < sku.price) cents(sku.price, a) - cents(sku.vip_price, a) else 0L

    fun isMember(a: Account) = a.role != "normal" && a.role.isNotEmpty()

    // ---- addresses ----
    fun addressesOf(a: Account) = addresses.filter { it.userId == a.id }
    fun defaultAddress(a: Account) = addressesOf(a).firstOrNull { it.isDefault }
    fun address(a: Account, id: Int) = addressesOf(a).firstOrNull { it.id == id } ?: fail("no such address")

    /** The first address an account adds becomes its default; a new default takes the mark from the old one. */
    fun saveAddress(a: Account, id: Int?, fields: Map<String, String>, makeDefault: Boolean): Address {
        val address = if (id == null) Address(newId(), a.id, fields, false, state.date()).also { addresses.add(it) }
        else address(a, id).also { it.fields = fields }
        if (makeDefault || defaultAddress(a) == null) setDefault(a, address)
        return address
    }

    fun setDefault(a: Account, address: Address) {
        addressesOf(a).forEach { it.isDefault = it === address }
    }

    fun deleteAddress(a: Account, id: Int) {
        val address = address(a, id)
        addresses.remove(address)
        if (address.isDefault) addressesOf(a).firstOrNull()?.isDefault = true
    }

    // ---- coupons ----
    fun couponsOf(a: Account) = coupons.filter { it.userId == a.id }

    fun grant(a: Account, t: SeedCouponTemplate): Coupon {
        val now = System.currentTimeMillis()
        return Coupon(newId(), a.id, t, now, now + t.valid_days * 86_400_000L, state.date(now)).also { coupons.add(it) }
    }

    /** Exchanging a coupon costs its score in coins. */
    fun exchange(a: Account, templateId: Int, amount: Int) {
        val t = state.seed.coupon_templates.firstOrNull { it.id == templateId && it.score > 0 } ?: fail("no such coupon")
        if (amount < 1) fail("bad amount")
        if (a.score < t.score * amount) fail("not enough coins")
        a.score -= t.score * amount
        repeat(amount) { grant(a, t) }
    }

    fun thresholdCents(c: Coupon, a: Account) = cents(c.template.min_cost, a)
    fun discountCents(c: Coupon, a: Account) = cents(c.template.price, a)

    // ---- orders ----
    fun ordersOf(a: Account) = orders.filter { it.userId == a.id && !it.deleted }
    fun order(a: Account, id: Int) = ordersOf(a).firstOrNull { it.id == id } ?: fail("no such order")
    fun item(a: Account, itemId: Int): Pair<Order, OrderItem> =
        ordersOf(a).firstNotNullOfOrNull { o -> o.items.firstOrNull { it.id == itemId }?.let { o to it } } ?: fail("no such order item")

    /** The lines an order would be made of: (sku id, amount). Checks each SKU is sold and in stock. */
    fun checkLines(lines: List<Pair<Int, Int>>) {
        if (lines.isEmpty()) fail("no goods chosen")
        for ((skuId, amount) in lines) {
            val (goods, sku) = sku(skuId) ?: fail("no such goods")
            if (amount < 1) fail("bad amount")
            if (stock(sku) < amount) fail("${goods.name}: only ${stock(sku).coerceAtLeast(0)} left in stock")
        }
    }

    fun goodsCents(a: Account, lines: List<Pair<Int, Int>>) = lines.sumOf { (skuId, n) -> unitCents(sku(skuId)!!.second, a) * n }
    fun vipSaveCents(a: Account, lines: List<Pair<Int, Int>>) = lines.sumOf { (skuId, n) -> vipUnitSaveCents(sku(skuId)!!.second, a) * n }

    /** Coupons the account can use on goods worth [goods]: available ones at or over their threshold. */
    fun usableCoupons(a: Account, goods: Long) =
        couponsOf(a).filter { it.state() == "available" }.partition { goods >= thresholdCents(it, a) }

    fun checkPayPassword(a: Account, pwd: String?) {
        if (a.financePwd.isEmpty()) fail("please set a payment password first")
        if (pwd == null || !a.financePwd.equals(pwd, ignoreCase = true)) fail("wrong payment password")
    }

    /**
     * Makes an order: checks stock, the coupon (its owner, state and threshold), the balance to
     * deduct (with the payment password, not more than the balance or the order's cost), holds the
     * stock, uses the coupon, takes the balance; an order left with nothing to pay is paid at once.
     */
    fun create(
        a: Account, lines: List<Pair<Int, Int>>, address: Address, couponId: Int?, balance: Double?, pwd: String?,
        remark: String, requestKey: String, free: Boolean = false
    ): Order {
        checkLines(lines)
        val goods = if (free) 0L else goodsCents(a, lines)
        val vipSave = if (isMember(a) && !free) vipSaveCents(a, lines) else 0L
        val coupon = couponId?.let { id -> couponsOf(a).firstOrNull { it.id == id } ?: fail("no such coupon") }
        if (coupon != null) {
            if (coupon.state() != "available") fail("this coupon can no longer be used")
            if (goods < thresholdCents(coupon, a)) fail("this coupon needs goods worth at least ${money(thresholdCents(coupon, a))}")
        }
        val couponSave = coupon?.let { minOf(discountCents(it, a), goods - vipSave) } ?: 0L
        var useBalance = 0L
        if (balance != null && balance > 0) {
            checkPayPassword(a, pwd)
            useBalance = Math.round(balance * 100)
            if (useBalance > a.balanceCents) fail("insufficient balance")
            useBalance = minOf(useBalance, goods - vipSave - couponSave)
        }
        val items = lines.map { (skuId, n) ->
            val (g, s) = sku(skuId)!!
            OrderItem(newId(), skuId, g.id, g.name, s.image.ifEmpty { g.image }, if (free) 0L else unitCents(s, a), n, s.specs)
        }
        val order = Order(newId(), a.id, "T" + System.currentTimeMillis() + ServerState.randomDigits(4), items, goods,
            vipSave, couponSave, useBalance, address.id, addressText(address), remark, coupon?.id ?: 0, state.date(), requestKey)
        lines.forEach { (skuId, n) -> hold(skuId, n) }
        coupon?.usedBy = order.id
        a.balanceCents -= useBalance
        orders.add(order)
        if (order.costCents <= 0) pay(order, "balance")
        return order
    }

    /** The user's unclaimed prize of that kind, whose goods an order then takes for free. */
    fun prize(a: Account, kind: String, id: Int): Prize {
        val prize = prizes.firstOrNull { it.id == id && it.userId == a.id && it.kind == kind } ?: fail("no such prize")
        if (prize.orderId != 0) fail("this prize has already been claimed")
        return prize
    }

    fun addressText(ad: Address): Map<String, String> = ad.fields + mapOf(
        "id" to ad.id.toString(),
        "address" to listOf("state", "city", "street", "apartment").mapNotNull { ad.fields[it]?.takeIf { v -> v.isNotEmpty() } }.joinToString(", ")
    )

    fun pay(order: Order, plat: String) {
        if (order.status != "under_pay") fail("this order is not waiting for payment")
        order.status = "paid"
        order.payPlat = plat
        order.paidAt = state.date()
        order.items.forEach { it.status = "paid" }
        order.logistics.add(LogisticsRecord("Order paid, waiting for the seller to ship", "", order.paidAt))
    }

    /** Paying from the wallet balance: the payment password and a balance that covers what is left. */
    fun balancePay(a: Account, order: Order, pwd: String?) {
        checkPayPassword(a, pwd)
        if (order.status != "under_pay") fail("this order is not waiting for payment")
        if (a.balanceCents < order.costCents) fail("insufficient balance")
        a.balanceCents -= order.costCents
        pay(order, "balance")
    }

    /** Only an unpaid order may be cancelled: its stock, coupon and deducted balance come back. */
    fun cancel(a: Account, order: Order) {
        if (order.status != "under_pay") fail("this order can no longer be cancelled")
        order.status = "cancelled"
        order.items.forEach { it.status = "cancelled"; hold(it.skuId, -it.amount) }
        coupons.firstOrNull { it.usedBy == order.id }?.usedBy = 0
        a.balanceCents += order.balanceCents
    }

    fun ship(order: Order, company: String, number: String) {
        if (order.status != "paid" && order.status != "outbound") fail("this order can't be shipped")
        if (order.items.any { it.status == "refund_required" }) fail("a refund is waiting")
        order.status = "delivered"
        order.logisticsCompany = company
        order.logisticsNo = number
        order.items.filter { it.status == "paid" }.forEach { it.status = "delivered" }
        order.logistics.add(LogisticsRecord("Shipped by $company, tracking number $number", "Warehouse", state.date()))
        state.accountById(order.userId)?.let { state.myPage.orderShipped(it, order.id, order.tradeNo, order.items[0].name, order.items[0].image) }
    }

    fun receive(order: Order) {
        if (order.status != "delivered" && order.status != "outbound") fail("this order has not been shipped")
        order.status = "received"
        order.items.filter { it.status == "delivered" }.forEach { it.status = "received" }
        order.logistics.add(LogisticsRecord("Received by the buyer", order.address["city"] ?: "", state.date()))
    }

    fun delete(order: Order) {
        if (order.status !in setOf("cancelled", "received", "finished", "refund")) fail("this order can't be deleted now")
        order.deleted = true
    }

    /** An anchor's live-room orders that are paid and neither cancelled nor refunded. */
    fun anchorSales(anchorId: Int) = orders.filter { it.anchorId == anchorId && it.status !in setOf("under_pay", "cancelled", "refund") }

    // ---- after-sale ----
    /** A paid, not yet shipped item may ask for a refund. */
    fun applyRefund(order: Order, item: OrderItem, reasonId: Int, remark: String, images: Int) {
        if (item.status != "paid") fail("a refund can be asked for only before shipping")
        afterSale(item, "refund_required", reasonId, state.seed.refund_reasons, remark, images)
        item.refundCents = share(order, item)
        order.status = "refund_required"
    }

    /** A received item may be returned or exchanged, with at least one photo. */
    fun applyReturn(order: Order, item: OrderItem, exchange: Boolean, reasonId: Int, remark: String, images: Int, addressId: Int) {
        if (item.status !in setOf("received", "return_refused", "exchange_refused")) fail("after-sale is for received goods")
        if (images < 1) fail("please upload at least one photo")
        val category = state.categoryPath(sku(item.skuId)?.first?.category_id ?: 0).firstOrNull()
        if (exchange && category?.allow_exchange == false) fail("this goods can't be exchanged")
        if (!exchange && category?.allow_return == false) fail("this goods can't be returned")
        afterSale(item, if (exchange) "exchange_required" else "return_required", reasonId,
            if (exchange) state.seed.exchange_reasons else state.seed.return_reasons, remark, images)
        item.exchangeAddressId = addressId
        if (!exchange) item.refundCents = share(order, item)
    }

    private fun afterSale(item: OrderItem, status: String, reasonId: Int, reasons: List<SeedNamed>, remark: String, images: Int) {
        item.reason = reasons.firstOrNull { it.id == reasonId }?.name ?: fail("please choose a reason")
        item.reasonId = reasonId
        item.remark = remark
        item.images = images
        item.appliedAt = state.date()
        item.status = status
    }

    /** The item's part of what the order actually cost. */
    fun share(order: Order, item: OrderItem) =
        if (order.goodsCents == 0L) 0L else order.actualCents * item.costCents / order.goodsCents

    fun cancelApply(order: Order, item: OrderItem, kind: String) {
        val waiting = mapOf("refund" to setOf("refund_required"), "return" to setOf("return_required", "return_accepted"),
            "exchange" to setOf("exchange_required", "exchange_accepted", "exchange_paid", "exchange_accepted1"))
        if (item.status !in waiting.getValue(kind)) fail("this application can no longer be cancelled")
        item.status = if (kind == "refund") "paid" else "received"
        item.refundCents = 0
        if (kind == "refund" && order.items.none { it.status == "refund_required" }) order.status = "paid"
    }

    /** Sending goods back: the return once accepted, the exchange once accepted. */
    fun deliverBack(item: OrderItem, exchange: Boolean, company: String, number: String) {
        if (exchange) {
            if (item.status !in setOf("exchange_paid", "exchange_accepted", "exchange_accepted1")) fail("the exchange has not been accepted")
            item.exchangeCompany = company; item.exchangeNo = number; item.status = "exchange_delivered1"
        } else {
            if (item.status != "return_accepted") fail("the return has not been accepted")
            item.returnCompany = company; item.returnNo = number; item.status = "return_delivered"
        }
        item.logistics.add(LogisticsRecord("Sent back by $company, tracking number $number", "", state.date()))
    }

    fun receiveExchange(item: OrderItem) {
        if (item.status != "exchange_delivered2") fail("the replacement has not been sent")
        item.status = "exchange_received2"
    }

    /**
     * The seller's side of after-sale (a test's call): accepts or refuses what the item waits for,
     * refunds to the wallet, or sends the replacement.
     */
    fun sellerAnswer(a: Account, order: Order, item: OrderItem, accept: Boolean) {
        when (item.status) {
            "refund_required" -> if (accept) refund(a, order, item, "refund") else item.status = "refund_refused"
            "return_required" -> item.status = if (accept) "return_accepted" else "return_refused"
            "return_delivered" -> if (accept) refund(a, order, item, "returned") else item.status = "return_refused"
            "exchange_required" -> item.status = if (accept) "exchange_accepted" else "exchange_refused"
            "exchange_delivered1" -> {
                item.status = if (accept) "exchange_delivered2" else "exchange_refused"
                if (accept) item.logistics.add(LogisticsRecord("Replacement shipped", "Warehouse", state.date()))
            }
            else -> fail("nothing waits for the seller")
        }
        if (item.status == "refund_refused" && order.items.none { it.status == "refund_required" }) order.status = "paid"
    }

    private fun refund(a: Account, order: Order, item: OrderItem, status: String) {
        item.status = status
        a.balanceCents += item.refundCents
        hold(item.skuId, -item.amount)
        if (order.items.all { it.status == "refund" || it.status == "returned" }) order.status = "refund"
        else if (order.status == "refund_required" && order.items.none { it.status == "refund_required" }) order.status = "paid"
    }

    // ---- comments ----
    fun comment(a: Account, item: OrderItem, content: String, rank: Int, images: List<String>): Comment {
        if (item.status !in setOf("received", "finished")) fail("goods can be reviewed once received")
        if (item.commented) fail("this goods has been reviewed already")
        if (content.isBlank()) fail("please write something")
        item.commented = true
        return Comment(newId(), a.id, "Goods", item.id, item.goodsId, content, rank, images, state.date()).also { comments.add(it) }
    }

    fun money(cents: Long) = String.format(Locale.US, "%.2f", cents / 100.0)
}
