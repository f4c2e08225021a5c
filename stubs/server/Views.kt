// Stand-in for the app's backend server (not available here): builds the JSON shapes of the app's
// beans (bean/*.kt; JSON names = Kotlin property names) from seed data and state, filling every
// field, since Gson leaves absent ones null even where the Kotlin type says non-null.
package app.sytadex.shop.server

internal const val SEED_DATE = "2024-01-01 10:00:00"

internal fun Call.countryBean(c: SeedCountry): Map<String, Any?> = linkedMapOf(
    "area_code" to c.area_code, "can_add" to c.enabled, "can_edit" to false, "code" to c.code,
    "created_at" to SEED_DATE, "created_at_friendly" to SEED_DATE, "currency" to c.currency,
    "currency_code" to c.currency_code, "currency_rate" to c.currency_rate, "currency_short" to c.currency_short,
    "deleted" to false, "enabled" to c.enabled, "flag" to c.flag, "id" to c.id.toString(), "name" to c.name,
    "updated_at" to SEED_DATE, "updated_at_friendly" to SEED_DATE, "zone_offset" to c.zone_offset,
    // The app re-points every later request at base_url, so it is this server's own address.
    "base_url" to server.baseUrl, "isSelect" to false
)

/** bean/Country (the shape inside MyInfor). */
internal fun countrySmall(c: SeedCountry): Map<String, Any?> = linkedMapOf(
    "area_code" to c.area_code, "code" to c.code, "currency_code" to c.currency_code,
    "currency_rate" to c.currency_rate, "currency_short" to c.currency_short, "id" to c.id,
    "min_withdraw_amount" to c.min_withdraw_amount, "name" to c.name, "zone_offset" to c.zone_offset.toString()
)

internal fun bannerBean(b: SeedBanner): Map<String, Any?> = linkedMapOf(
    "banner_type" to b.banner_type, "created_at" to SEED_DATE, "id" to b.id, "image" to b.image, "page" to b.page,
    "record_id" to b.record_id, "title" to b.title, "updated_at" to SEED_DATE, "url" to b.url
)

/** bean/GoodsCateGoryBean, with its child categories as GoodsCateGoryBean.Children. */
internal fun Call.categoryBean(c: SeedCategory, type: Int?): Map<String, Any?> = linkedMapOf(
    "children" to state.childCategories(c.id, type).mapIndexed { i, child ->
        linkedMapOf(
            "parent_name" to c.name, "index" to i, "created_at" to SEED_DATE, "id" to child.id,
            "image" to child.image, "gray_image" to child.image, "level" to state.level(child), "name" to child.name,
            "parent_id" to child.parent_id, "updated_at" to SEED_DATE
        )
    },
    "created_at" to SEED_DATE, "id" to c.id.toString(), "image" to c.image, "gray_image" to c.image,
    "level" to state.level(c), "name" to c.name, "parent_id" to c.parent_id, "updated_at" to SEED_DATE, "is_select" to false
)

/** bean/GoodsListBean; also serves VipGoodBean and ActivitesGoodsBean, whose fields are a subset. */
internal fun Call.goodsBean(g: SeedGoods): Map<String, Any?> {
    val c = country()
    val path = state.categoryPath(g.category_id)
    fun range(f: (SeedSku) -> Double): Pair<String, String> {
        val values = g.skus.map(f).ifEmpty { listOf(0.0) }
        return state.money(values.minOrNull()!!, c) to state.money(values.maxOrNull()!!, c)
    }
    val price = range { it.price }
    val original = range { it.original_price }
    val vip = range { it.vip_price }
    val collected = userOrNull()?.collections?.contains("CountrySpu:${g.id}") ?: false
    return linkedMapOf(
        "allow_exchange" to (path.firstOrNull()?.allow_exchange ?: true), "allow_return" to (path.firstOrNull()?.allow_return ?: true),
        "category_id" to g.category_id, "collections" to g.collections + state.shop.collectors("CountrySpu:${g.id}"), "comments" to g.comments, "created_at" to g.created_at,
        "customs_name_ch" to "", "customs_name_en" to "", "grandpa_category_id" to (path.getOrNull(2)?.id ?: 0),
        "html_url" to "", "id" to g.id, "image" to g.image,
        "images" to g.images.mapIndexed { i, url -> linkedMapOf("id" to g.id * 100 + i, "url" to url) },
        "max_original_price" to original.second, "max_price" to price.second, "max_quality_price" to vip.second,
        "max_strategy_price" to vip.second, "max_vip_price" to vip.second, "min_original_price" to original.first,
        "min_price" to price.first, "min_quality_price" to vip.first, "min_strategy_price" to vip.first,
        "min_score_usd" to g.score_usd, "max_score_usd" to g.score_usd, "min_vip_price" to vip.first,
        "name" to g.name, "short_name" to g.short_name.ifEmpty { g.name }, "on_shelf" to true,
        "parent_category_id" to (path.getOrNull(1)?.id ?: 0), "sell_amount" to g.sell_amount, "share_intro" to g.intro,
        "store_amount" to g.skus.sumOf { it.store_amount }, "supplier_id" to 1, "thumbs" to 0, "unit" to g.unit,
        "updated_at" to g.created_at, "views" to g.views, "vip_reward" to g.vip_reward, "good_intro" to g.intro,
        "benefit" to g.benefit, "collected" to collected, "user_collection_id" to 0, "isSelect" to false
    )
}

/** bean/GoodsDetailBeanV2: spec names and values are numbered in order of first appearance. */
internal fun Call.goodsDetailV2(g: SeedGoods): Map<String, Any?> {
    val c = country()
    val specNames = g.skus.flatMap { it.specs.keys }.distinct()
    val specValues = specNames.associateWith { n -> g.skus.mapNotNull { it.specs[n] }.distinct() }
    fun specId(name: String) = specNames.indexOf(name) + 1
    fun valueId(name: String, value: String) = specId(name) * 100 + specValues.getValue(name).indexOf(value) + 1
    val firstInStock = g.skus.firstOrNull { it.store_amount > 0 } ?: g.skus.firstOrNull()
    return linkedMapOf(
        "collected" to (userOrNull()?.collections?.contains("CountrySpu:${g.id}") ?: false),
        "deliver_free_cost" to state.money(0.0, c), "deliver_free_cost_show" to "",
        "detail_url" to "${server.baseUrl}/pages/goods/${g.id}", "promise_real" to true, "promise_real_text" to "", "vip_reward_coupon" to "",
        "images" to g.images.mapIndexed { i, url -> linkedMapOf("banner_image" to url, "full_image" to url, "id" to g.id * 100 + i) },
        "name" to g.name, "remark" to g.intro,
        "skus" to g.skus.map { s ->
            linkedMapOf(
                "deliver_fee" to state.money(0.0, c), "deliver_fee_show" to "", "id" to s.id, "store_amount" to s.store_amount,
                "price" to state.money(s.price, c), "vip_price" to state.money(s.vip_price, c), "selected" to (s === firstInStock),
                "specs" to s.specs.map { (n, v) -> linkedMapOf("spec_id" to specId(n), "spec_info_id" to valueId(n, v), "value" to v) },
                "vip_purchase_rate" to "${Math.round(s.vip_price * 100 / s.price)}%", "vip_save_money" to state.money(s.price - s.vip_price, c), "image" to s.image.ifEmpty { g.image }
            )
        },
        "specs" to specNames.map { n ->
            linkedMapOf("id" to specId(n), "name" to n,
                "spec_infos" to specValues.getValue(n).map { v -> linkedMapOf("id" to valueId(n, v), "value" to v) })
        }
    )
}

/** The goods' description page (detail_url): plain HTML of its name, intro and images. */
internal fun goodsPage(g: SeedGoods): String =
    "<html><body><h1>${g.name}</h1><p>${g.intro}</p>" + g.images.joinToString("") { "<img src=\"$it\" width=\"100%\">" } + "</body></html>"

/** bean/SeckillGoodsBean: the window, status and end_mill (time left) are worked out now. */
internal fun Call.seckillBean(s: SeckillWindow): Map<String, Any?> {
    val c = country()
    val it = s.item
    val statusText = mapOf("pending" to "Not started", "processing" to "In progress", "finished" to "Finished")
    return linkedMapOf(
        "bet_price" to state.money(it.bet_price, c), "created_at" to SEED_DATE, "created_at_friendly" to SEED_DATE,
        "cur_bets" to s.bets, "end_at" to state.date(s.end), "end_at_friendly" to state.date(s.end), "finished_at" to "",
        "goods_id" to it.goods_id, "id" to it.id,
        "images" to listOf(linkedMapOf("id" to it.id, "url" to it.cover)), "cover" to it.cover,
        "lucky_player_id" to "", "order_id" to "", "original_price" to state.money(it.original_price, c),
        "price" to state.money(it.price, c), "sku_id" to it.sku_id, "spec" to it.spec, "start_at" to state.date(s.start),
        "status" to s.status, "status_display" to statusText[s.status], "title" to it.title, "total_bets" to it.total_bets,
        "updated_at" to SEED_DATE, "html_url" to "", "updated_at_friendly" to SEED_DATE, "buy_amount" to 0,
        "buy_address_id" to 0, "share_url" to "", "share_intro" to "",
        "end_mill" to (s.end - System.currentTimeMillis()).coerceAtLeast(0)
    )
}

class SeckillWindow(val item: SeedSeckill, val start: Long, val end: Long, val bets: Int) {
    val status: String
        get() {
            val now = System.currentTimeMillis()
            return when {
                now < start -> "pending"
                now >= end || bets >= item.total_bets -> "finished"
                else -> "processing"
            }
        }
}

internal fun ServerState.seckillWindow(s: SeedSeckill): SeckillWindow {
    val start = startedAt + (s.starts_in_hours * 3_600_000).toLong()
    return SeckillWindow(s, start, start + (s.lasts_hours * 3_600_000).toLong(), seckillBets[s.id] ?: s.cur_bets)
}

/** bean/ArticleBean (articles and posts). */
internal fun Call.articleBean(a: SeedArticle): Map<String, Any?> {
    val type = if (a.article_type == 2) "Post" else "Article"
    val collected = userOrNull()?.collections?.contains("$type:${a.id}") ?: false
    return linkedMapOf(
        "article_type" to a.article_type, "collections" to a.collections, "comments" to a.comments,
        "created_at" to a.created_at, "created_at_friendly" to a.created_at, "html" to a.html, "id" to a.id,
        "images" to a.images.mapIndexed { i, url -> linkedMapOf("id" to a.id * 100 + i, "url" to url, "width" to 750, "height" to 750) },
        "nickname" to a.nickname, "parent_id" to a.parent_id, "serial" to "A%06d".format(a.id), "status" to 1,
        "thumbs" to a.thumbs.toString(), "title" to a.title, "updated_at" to a.created_at, "photo" to a.photo,
        "content" to a.content, "updated_at_friendly" to a.created_at, "video" to a.video, "video_cover" to a.video_cover,
        "video_cover_w" to 750, "video_cover_h" to 750, "user_id" to a.user_id, "views" to (state.articleViews[a.id] ?: a.views),
        "article_refuse_reason_id" to 0, "checker_id" to 0, "collected" to collected, "poster_img" to "",
        "goods_collections" to 0, "share_url" to "", "circle_name" to "", "circle_url" to "",
        "is_my" to (userOrNull()?.id == a.user_id), "user_collection_id" to 0, "width" to 750, "height" to 750,
        "path" to null, "has_thumbs" to false
    )
}

private fun mask(s: String, keepStart: Int, keepEnd: Int) =
    if (s.length <= keepStart + keepEnd) s else s.take(keepStart) + "*".repeat(s.length - keepStart - keepEnd) + s.takeLast(keepEnd)

private fun Account.collected(type: String) = collections.count { it.startsWith("$type:") }

/** bean/UserInfoBean (users/my_info). */
internal fun Call.userInfoBean(a: Account): Map<String, Any?> {
    val c = state.country(a.countryId) ?: state.defaultCountry()
    val balance = String.format(java.util.Locale.US, "%.2f", a.balanceCents / 100.0)
    val parent = state.accountById(a.parentId)
    return linkedMapOf(
        "area_code" to a.areaCode, "bg_user" to false, "country" to countryBean(c), "country_id" to c.id,
        "created_at" to a.createdAt, "fans" to state.myPage.fansOf(a).size, "grandpa_id" to (parent?.parentId ?: 0), "has_finance_pwd" to a.financePwd.isNotEmpty(),
        "id" to a.id, "invite_code" to a.inviteCode, "mobile" to a.mobile, "money_balance" to balance,
        "money_balance_display" to "${c.currency_short} $balance", "money_frozen" to "0.00",
        "money_frozen_display" to "${c.currency_short} 0.00", "nickname" to a.nickname, "parent_id" to a.parentId,
        "photo" to a.photo, "role" to a.role, "role_display" to a.role, "score" to a.score.toString(),
        "score_display" to a.score.toString(), "status" to 1, "updated_at" to a.createdAt,
        "goods_collections" to a.collected("CountrySpu"), "article_collections" to a.collected("Article"),
        "post_collections" to a.collected("Post"), "gender" to a.gender, "birthday" to a.birthday, "gift_fetched" to false,
        "email" to a.email, "vip_end_at" to "", "has_pwd" to a.password.isNotEmpty(), "share_url" to "", "share_img" to "",
        "share_title" to "", "share_text" to "", "id_card_state" to state.accountBook.idCardState(a),
        "has_bank_card" to state.accountBook.cardsOf(a).isNotEmpty(),
        "has_mobile" to a.mobile.isNotEmpty(), "parent_code" to (parent?.inviteCode ?: ""),
        "expected_income_display" to "${c.currency_short} ${state.wallet.money(state.wallet.unconfirmedCents(a))}",
        "unconfirmed_income_display" to "${c.currency_short} ${state.wallet.money(state.wallet.unconfirmedCents(a))}"
    )
}

/** bean/MyInfor (v2_users/my_info). */
internal fun Call.myInforBean(a: Account): Map<String, Any?> {
    val c = state.country(a.countryId) ?: state.defaultCountry()
    return linkedMapOf(
        "country" to countrySmall(c), "coupon_amount" to state.orders.couponsOf(a).count { it.state() == "available" }.toString(), "bank_card_amount" to state.accountBook.cardsOf(a).size, "expected_income" to state.wallet.money(state.wallet.unconfirmedCents(a)),
        "fans" to state.myPage.fansOf(a).size.toString(), "goods_collections" to a.collected("CountrySpu").toString(), "id" to a.id,
        "idols" to state.myPage.idolsOf(a).size.toString(),
        "invite_code" to a.inviteCode, "money_balance" to String.format(java.util.Locale.US, "%.2f", a.balanceCents / 100.0),
        "nickname" to a.nickname, "birthday" to a.birthday, "email" to a.email, "role" to a.role,
        "email_encrypted" to if (a.email.isEmpty()) "" else mask(a.email.substringBefore('@'), 2, 0) + "@" + a.email.substringAfter('@'),
        "photo" to a.photo, "gender" to a.gender, "mobile" to a.mobile, "mobile_encrypted" to mask(a.mobile, 3, 3),
        "post_collections" to a.collected("Post").toString(), "score" to a.score.toString(), "signature" to a.signature,
        "team_user_count" to state.accounts.count { it.parentId == a.id }, "total_score" to a.score.toString(),
        "unconfirmed_income" to state.wallet.money(state.wallet.unconfirmedCents(a)), "has_login_pwd" to a.password.isNotEmpty(), "has_finance_pwd" to a.financePwd.isNotEmpty(),
        "parent_invite_code" to (state.accountById(a.parentId)?.inviteCode ?: ""), "black_users" to state.accountBook.blacklist(a).size.toString(),
        "id_card_state" to state.accountBook.idCardState(a), "vip_start_at" to "", "vip_left_days" to "0",
        "invite_vips" to state.accounts.count { it.parentId == a.id && it.role != "normal" }.toString()
    )
}

/** bean/TokenBean: what a login or registration answers. */
internal fun Call.tokenBean(a: Account, token: String): Map<String, Any?> = linkedMapOf(
    "has_user" to true, "session_token" to token, "role" to a.role,
    "country" to countryBean(state.country(a.countryId) ?: state.defaultCountry()),
    "account" to a.mobile.ifEmpty { a.email }, "has_mobile" to a.mobile.isNotEmpty(), "user_id" to a.id.toString()
)
