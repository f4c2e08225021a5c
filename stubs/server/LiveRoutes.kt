// Stand-in for the app's backend server (not available here): the live endpoints: anchor
// applications and attributes, rooms and their states, warehouse and shelf goods, followers,
// gifts paid from the wallet balance with the anchor's income and fan contributions, blacklists
// and room passwords, live rooms and replays to browse. State: LiveBook. One small function per
// endpoint.
package app.sytadex.shop.server

internal fun StandInServer.installLiveRoutes() {
    route("liveApplies/apply") { it.applyLive() }
    route("liveApplies/my") { it.myLiveApply() }
    route("liveAttrs/my") { it.liveAttrBean(it.myAnchor()) }
    route("live_attrs/create") { it.prepareLive() }
    route("live_attrs/update_room") { it.updateRoom() }
    route("live_attrs/choice_category") { it.myAnchor().categoryId = it.reqInt("id"); "" }
    route("live_attrs/get_user_info") { it.liveUserInfo() }
    route("live_attrs/auth_live_pwd") { it.authLivePwd() }
    route("liveFans/my_fans") { c -> c.page(c.myAnchor().followers.map { c.fanBean(c.myAnchor(), it) }) }
    route("live_fans/get_user_concern") { it.concerns() }
    route("live_fans/get_user_contributes") { it.contributions() }
    route("live_fans/get_room_contributes") { it.contributions() }
    route("live_black_lists/add") { it.blacklist(true) }
    route("live_black_lists/remove") { it.blacklist(false) }
    route("live_black_lists/list") { it.blacklistBeans() }
    route("live_black_lists/has_black") { c -> (c.user().id in c.anchorParam("user_id").blacklist).toString() }
    route("live_gifts/all") { c -> c.user(); c.seed.live_gifts.map { c.giftBean(it) } }
    route("live_gifts/give") { it.giveGift() }
    route("live_records/list") { it.rooms(null) }
    route("live_records/search") { it.rooms(it.str("keyword") ?: "") }
    // warehouse and shelf
    route("country_spus/list_for_my_live") { it.warehouse(it.myAnchor(), it.req("status")) }
    route("country_spus/list_for_live") { it.warehouse(it.anchorParam("live_attr_id"), "up") }
    route("live_goods/list") { it.liveGoods() }
    route("live_goods/add_depot") { it.addToWarehouse(it.ids("country_spu_ids")) }
    route("liveGoods/add_depot") { it.addToWarehouse(listOf(it.reqInt("good_id"))) }
    route("liveGoods/add_category_goods") { c -> c.addToWarehouse(c.state.goodsFor(c.country()).filter { c.state.goodsInCategory(it, c.reqInt("category_id")) }.map { it.id }) }
    route("live_goods/delete") { it.removeFromWarehouse(it.ids("country_spu_ids")) }
    route("liveGoods/delete_depot") { it.removeFromWarehouse(it.ids("ids")) }
    route("live_goods/put_up") { it.setGoods(it.ids("country_spu_ids"), setOf("down"), "up") }
    route("live_goods/take_down") { it.setGoods(it.ids("country_spu_ids"), setOf("up", "showing"), "down") }
    route("live_goods/set_showing") { it.showGoods(true) }
    route("live_goods/unset_showing") { it.showGoods(false) }
    route("liveAttrs/sale_sum") { c -> c.myAnchor().goods.values.count { inStatus(it, "up") } }
}

/** rt_code the app reads as "not enough money": it offers a recharge. */
private const val MONEY_NOT_ENOUGH = 1500

private fun fail(msg: String): Nothing = throw ApiError(StandInServer.FAILED, msg)
private val Call.live: LiveBook get() = state.live
private fun cents(c: Long) = String.format(java.util.Locale.US, "%.2f", c / 100.0)

/** The signed-in user's anchor side; refused when the user is no anchor. */
private fun Call.myAnchor(): LiveAnchor {
    val me = user()
    if (!live.isAnchor(me)) fail("you are not an anchor yet")
    return live.anchor(me)
}

/** An anchor named by a user id, an IM id ("user_12") or an empty value (the signed-in user). */
private fun Call.anchorParam(name: String): LiveAnchor {
    val raw = str(name)?.substringAfterLast('_') ?: return myAnchor()
    return live.anchorOrNull(raw.toIntOrNull() ?: fail("bad anchor: $raw")) ?: fail("no such anchor: $raw")
}

private fun Call.ids(name: String): List<Int> = req(name).split(',').mapNotNull { it.trim().toIntOrNull() }
    .ifEmpty { fail("missing parameter: $name") }

private fun Call.flag(name: String) = str(name) == "true" || str(name) == "1"

// ---- becoming an anchor

private fun Call.applyLive(): String {
    val me = user()
    if (live.applications[me.id]?.status == "applying") fail("your application is being reviewed")
    val images = files.count { it.field.startsWith("images") }
    if (images < 2) fail("please upload both sides of your ID card")
    live.applications[me.id] = LiveApplication(me.id, images)
    return ""
}

private fun Call.myLiveApply(): Map<String, Any?>? {
    val a = live.applications[user().id] ?: return null
    return linkedMapOf("user_id" to a.userId.toString(), "desc" to "", "status" to a.status, "failed_reason" to a.reason)
}

// ---- preparing, starting and ending a live

/** CameraAct's live settings: title, cover (an URL or an uploaded file), password, members-only, taught. */
private fun Call.prepareLive(): String {
    val a = myAnchor()
    if (a.status == 1) fail("you are live now")
    val subject = req("subject")
    val encrypted = flag("encrypted")
    val password = str("live_password")
    if (encrypted && password == null) fail("please enter the room password")
    val cover = files.firstOrNull { it.field == "cover" }?.let { "${server.baseUrl}/uploads/live/${it.fileName}" } ?: str("cover")
        ?: a.cover.ifEmpty { fail("please choose a cover") }
    a.subject = subject
    a.cover = cover
    a.encrypted = encrypted
    a.passwordMd5 = if (encrypted) StandInServer.md5(password!!) else ""
    a.onlyMember = flag("only_member")
    a.taught = flag("taught")
    return ""
}

/** live_status 1: the room is created (room_id, push_url) and live; 2: the live ended after total_duration seconds. */
private fun Call.updateRoom(): String {
    val a = myAnchor()
    when (req("live_status")) {
        "1" -> {
            a.roomId = req("room_id")
            a.pushUrl = req("push_url")
            a.status = 1
            a.startedAt = System.currentTimeMillis()
            a.audiences = 0
        }
        "2" -> {
            if (a.status != 1) fail("you are not live")
            a.status = 2
            a.totalDuration = int("total_duration")
            live.record(a, a.totalDuration)
        }
        else -> fail("bad live_status")
    }
    return ""
}

// ---- rooms, viewers, passwords

private fun Call.liveUserInfo(): Map<String, Any?> {
    val me = user()
    val anchor = anchorParam("anchor_id")
    val owner = state.accountById(anchor.userId)!!
    val audienceId = str("audience_id")?.substringAfterLast('_')?.toIntOrNull() ?: anchor.userId
    val shown = state.accountById(audienceId) ?: fail("no such user: $audienceId")
    val record = str("record")?.let { f -> live.records.firstOrNull { it.fieldId == f } ?: fail("no such replay: $f") }
    val shownAnchor = if (live.isAnchor(shown)) live.anchor(shown) else null
    return linkedMapOf(
        "id" to anchor.userId.toString(), "status" to if (record != null) 1 else anchor.status,
        "room_id" to anchor.roomId, "play_url" to playUrl(anchor), "push_id" to "user_${anchor.userId}",
        "group" to (record?.let { live.group(it) } ?: anchor.roomId), "appId" to seed.im_sdk_id.toInt(),
        "field_id" to (record?.fieldId ?: ""), "nickname" to shown.nickname, "photo" to shown.photo,
        "cover" to (record?.cover ?: anchor.cover), "subject" to (record?.subject ?: anchor.subject),
        "share_url" to "${server.baseUrl}/live/${anchor.userId}", "audiences" to anchor.audiences.toLong(),
        "live_type" to anchor.liveType, "is_attention" to (me.id in anchor.followers),
        "encrypted" to (record == null && anchor.encrypted && me.id != owner.id), "only_member" to anchor.onlyMember,
        "taught" to anchor.taught, "isBlack" to (audienceId in anchor.blacklist),
        "fans" to (shownAnchor?.followers?.size ?: 0).toString(), "gift" to cents(shownAnchor?.giftCents ?: 0L),
        "list" to (shownAnchor?.let { s -> topFans(s).take(10).map { fanBean(s, it) } } ?: emptyList<Any>())
    )
}

private fun playUrl(a: LiveAnchor) = if (a.roomId.isEmpty()) "" else "rtmp://liveplay/live/${a.roomId}"

/** pwd is the MD5 of the password typed; id the room's id. */
private fun Call.authLivePwd(): String {
    user()
    val a = anchorParam("id")
    if (a.encrypted && a.passwordMd5 != req("pwd").lowercase()) fail("wrong room password")
    return ""
}

/** My followed anchors (MyConcernAct): each row shows the anchor, and its id is what cancel_collect takes. */
private fun Call.concerns() = user().let { me ->
    page(live.anchors.values.filter { me.id in it.followers }.map { a ->
        val idol = state.accountById(a.userId)
        fanBean(a, me.id) + linkedMapOf("id" to a.userId, "photo" to (idol?.photo ?: ""), "nickname" to (idol?.nickname ?: ""))
    }, 10)
}

private fun topFans(a: LiveAnchor) = a.contributions.entries.sortedByDescending { it.value }.map { it.key }

private fun Call.contributions(): List<Map<String, Any?>> {
    user()
    val a = anchorParam("user_id")
    return page(topFans(a).map { fanBean(a, it) })
}

/** bean/LiveFan: one fan of an anchor, with the anchor's room. */
private fun Call.fanBean(a: LiveAnchor, fanId: Int): Map<String, Any?> {
    val fan = state.accountById(fanId)
    val idol = state.accountById(a.userId)
    val gift = a.contributions[fanId] ?: 0L
    return linkedMapOf(
        "id" to fanId, "idol_id" to a.userId.toString(), "fan_id" to fanId.toString(), "collected" to (fanId in a.followers),
        "daily_gift" to cents(gift), "week_gift" to cents(gift), "total_gift" to cents(gift),
        "photo" to (fan?.photo ?: ""), "nickname" to (fan?.nickname ?: ""), "on_live" to if (a.status == 1) 1 else 0,
        "room_id" to a.roomId, "cover" to a.cover.ifEmpty { idol?.photo ?: "" }, "push_id" to "user_${a.userId}",
        "push_url" to a.pushUrl, "subject" to a.subject, "share_url" to "${server.baseUrl}/live/${a.userId}"
    )
}

private fun Call.blacklist(add: Boolean): String {
    val a = myAnchor()
    val id = req("user_id").substringAfterLast('_').toIntOrNull() ?: fail("bad user_id")
    if (id == a.userId) fail("you can't blacklist yourself")
    state.accountById(id) ?: fail("no such user: $id")
    if (add) a.blacklist.add(id) else if (!a.blacklist.remove(id)) fail("not in your blacklist")
    return ""
}

private fun Call.blacklistBeans() = page(myAnchor().blacklist.mapNotNull { state.accountById(it) }.map {
    linkedMapOf("user_id" to it.id.toString(), "nickname" to it.nickname, "photo" to it.photo)
})

// ---- gifts

private fun Call.giftBean(g: SeedLiveGift) = linkedMapOf("id" to g.id, "name" to g.name, "image" to g.image, "price" to cents(g.price_cents))

/** Paid from the giver's wallet balance; the anchor's income and the giver's contribution grow. */
private fun Call.giveGift(): String {
    val me = user()
    val gift = seed.live_gifts.firstOrNull { it.id == int("id") } ?: fail("no such gift")
    val amount = reqInt("amount")
    if (amount !in 1..999) fail("bad amount")
    val a = anchorParam("live_user_id")
    if (a.userId == me.id) fail("you can't send gifts to yourself")
    val cost = gift.price_cents * amount
    if (me.balanceCents < cost) throw ApiError(MONEY_NOT_ENOUGH, "your balance is not enough")
    me.balanceCents -= cost
    a.giftCents += cost
    a.contributions[me.id] = (a.contributions[me.id] ?: 0L) + cost
    return ""
}

// ---- browsing

/** bean/LiveAttr: an anchor's room (video_type 0) or, with a record, one of its replays (video_type 1). */
internal fun Call.liveAttrBean(a: LiveAnchor, record: LiveRecord? = null): Map<String, Any?> {
    val owner = state.accountById(a.userId)!!
    val me = userOrNull()
    val sales = state.orders.anchorSales(a.userId)
    return linkedMapOf(
        "id" to a.userId.toString(), "user_id" to a.userId.toString(), "live_type" to a.liveType,
        "cover" to (record?.cover ?: a.cover.ifEmpty { owner.photo }), "live_status" to a.status,
        "subject" to (record?.subject ?: a.subject), "hot_value" to (a.followers.size + a.audiences).toString(),
        "audiences" to a.audiences, "total_duration" to (record?.duration ?: a.totalDuration).toString(),
        "chat_count" to a.chatCount.toString(), "gift" to cents(a.giftCents), "gift_usd" to cents(a.giftCents),
        "fans" to a.followers.size.toString(), "photo" to owner.photo, "nickname" to owner.nickname,
        "isAttention" to (me != null && me.id in a.followers), "currency" to state.defaultCountry().currency_short,
        "isBlack" to (me != null && me.id in a.blacklist), "sales_volume" to sales.size.toString(),
        "commission" to cents(sales.sumOf { it.actualCents } * seed.wallet.anchor_commission_percent / 100),
        "category_id" to a.categoryId, "push_id" to "user_${a.userId}", "room_id" to a.roomId,
        "encrypted" to (record == null && a.encrypted), "status" to a.status, "push_url" to a.pushUrl,
        "share_url" to "${server.baseUrl}/live/${a.userId}", "video_type" to if (record == null) 0 else 1,
        "field_id" to (record?.fieldId ?: "")
    )
}

/**
 * Rooms live now, then replays, newest first; a keyword matches the title or the anchor's nickname,
 * a classify_id the anchor's live category.
 */
private fun Call.rooms(keyword: String?): List<Map<String, Any?>> {
    val category = str("classify_id")?.toIntOrNull()
    fun matches(subject: String, anchorId: Int) = (keyword == null ||
        subject.contains(keyword, true) || (state.accountById(anchorId)?.nickname ?: "").contains(keyword, true)) &&
        (category == null || live.anchorOrNull(anchorId)?.categoryId == category)
    val liveNow = live.anchors.values.filter { it.status == 1 && matches(it.subject, it.userId) }
        .sortedByDescending { it.startedAt }.map { liveAttrBean(it) }
    val replays = live.records.filter { matches(it.subject, it.anchorId) }
        .mapNotNull { r -> live.anchorOrNull(r.anchorId)?.let { liveAttrBean(it, r) } }
    return page(liveNow + replays)
}

// ---- warehouse and shelf

private fun Call.addToWarehouse(ids: List<Int>): String {
    val a = myAnchor()
    val sold = state.goodsFor(country()).map { it.id }.toSet()
    for (id in ids) if (id !in sold) fail("no such goods: $id")
    for (id in ids) a.goods.putIfAbsent(id, "down")
    return ""
}

/** Only goods in the warehouse (not on the shelf) can be deleted. */
private fun Call.removeFromWarehouse(ids: List<Int>): String {
    val a = myAnchor()
    for (id in ids) if (a.goods[id] != "down") fail("take the goods down first: $id")
    ids.forEach { a.goods.remove(it) }
    return ""
}

private fun Call.setGoods(ids: List<Int>, from: Set<String>, to: String): String {
    val a = myAnchor()
    for (id in ids) if (a.goods[id] !in from) fail("goods $id can't be moved to $to")
    ids.forEach { a.goods[it] = to }
    return ""
}

/** At most one shelf item is shown at a time. */
private fun Call.showGoods(on: Boolean): String {
    val a = myAnchor()
    val id = ids("country_spu_ids").single()
    if (a.goods[id] !in setOf("up", "showing")) fail("put the goods up first: $id")
    if (on) a.goods.entries.filter { it.value == "showing" }.forEach { it.setValue("up") }
    a.goods[id] = if (on) "showing" else "up"
    return ""
}

private fun inStatus(value: String, status: String) = value == status || (status == "up" && value == "showing")

/** bean/LiveWarehouseBean: the anchor's goods in one status ("up" includes the one showing). */
private fun Call.warehouse(a: LiveAnchor, status: String): Map<String, Any?> {
    val c = country()
    val all = a.goods.entries.filter { inStatus(it.value, status) }.reversed()
    val items = page(all).mapIndexedNotNull { i, (id, value) ->
        val g = state.goods(id) ?: return@mapIndexedNotNull null
        val prices = g.skus.map { it.price }.ifEmpty { listOf(0.0) }
        linkedMapOf(
            "id" to g.id, "name" to g.name, "min_price" to state.money(prices.minOrNull()!!, c),
            "max_price" to state.money(prices.maxOrNull()!!, c),
            "min_vip_price" to state.money(g.skus.minOfOrNull { it.vip_price } ?: 0.0, c),
            "sell_amount" to g.sell_amount.toString(), "store_amount" to g.skus.sumOf { it.store_amount }.toString(),
            "image" to g.image, "status" to value, "my_price" to state.money(prices.minOrNull()!!, c), "index" to i
        )
    }
    return linkedMapOf("total" to all.size, "items" to items)
}

/** bean/LiveGood: an anchor's goods in one status; user_id names another anchor (a viewer's list). */
private fun Call.liveGoods(): List<Map<String, Any?>> {
    user()
    val a = anchorParam("user_id")
    val status = req("status")
    val list = a.goods.entries.filter { inStatus(it.value, status) }.reversed().mapNotNull { (id, value) ->
        val g = state.goods(id) ?: return@mapNotNull null
        val bean = goodsBean(g)
        bean + linkedMapOf(
            "item_id" to g.id, "is_select" to false, "total" to a.goods.count { inStatus(it.value, status) },
            "items" to linkedMapOf(
                "id" to g.id, "name" to g.name, "min_price" to bean["min_price"], "max_price" to bean["max_price"],
                "min_vip_price" to bean["min_vip_price"], "sell_amount" to g.sell_amount.toString(),
                "store_amount" to bean["store_amount"].toString(), "image" to g.image, "status" to value
            )
        )
    }
    return page(list)
}
