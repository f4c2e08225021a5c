// Stand-in for the app's backend server (not available here): home feed and shop endpoints
// (banners, menus, categories, goods lists/search/detail, lucky draws, coin mall, VIP goods,
// promotions, articles, hot searches, goods comments, collections, business school). One small function per endpoint.
package app.sytadex.shop.server

internal fun StandInServer.installShopRoutes() {
    route("banners/list_by_page") { it.banners() }
    route("home_menus/list") { it.homeMenus() }
    route("categories/list") { it.categories() }
    route("v2_categories/list") { it.categories() }
    route("v2_categories/list_level2") { it.categories() }
    route("v2_categories/list_neighbors") { it.categoryNeighbors() }
    route("goods/list_hots") { it.hotGoods() }
    route("country_spus/list_hots") { it.hotGoods() }
    route("goods/list_by_category") { it.goodsByCategory() }
    route("goods/list_by_category_for_live") { it.goodsByCategory() }
    route("country_spus/list_by_category") { it.goodsByCategory() }
    route("country_spus/list_by_category2") { it.goodsByCategory() }
    route("goods/list_by_mid_category") { it.bestSellersInCategory() }
    route("country_spus/recommends_for_spu") { it.recommendsForGoods() }
    route("country_spus/search") { it.searchGoods() }
    route("country_spus/search_for_live") { it.searchGoods() }
    route("goods/search") { it.searchGoods() }
    route("goods/list_score") { it.coinGoods() }
    route("country_spus/list_for_vip") { it.vipGoods() }
    route("country_spus/detail") { it.goodsDetail() }
    route("goods/detail") { it.goodsDetailV1() }
    route("promotions/detail") { it.promotionDetail() }
    route("country_spus/list_by_promotion") { it.promotionGoods() }
    route("lucky_goods/list_processing") { it.runningSeckill() }
    route("article_categories/list") { it.articleCategories() }
    route("search_histories/list") { it.hotSearches() }
    route("business_schools/list") { it.schools() }
    route("business_schools/list_by_category") { it.schoolCourses() }
    route("business_schools/details") { it.courseDetail() }
}

/** page is the placement (1 home, 2 categories, 3 lucky draw, 4 business school), not paging. */
private fun Call.banners() = seed.banners.filter { it.page == int("page", 1) }.map { bannerBean(it) }

private fun Call.homeMenus() = seed.home_menus.map {
    linkedMapOf("icon" to it.icon, "id" to it.id, "name" to it.name, "page_type" to it.page_type, "record_id" to it.record_id)
}

/** Children of parent_id (top level when absent), each with its own children. */
private fun Call.categories(): List<Map<String, Any?>> {
    val type = str("category_type")?.toIntOrNull()
    return state.childCategories(int("parent_id", 0), type).map { categoryBean(it, type) }
}

/** bean/ThrCategory: the category's parent and the parent's children (the category included). */
private fun Call.categoryNeighbors(): Map<String, Any?> {
    val cat = state.category(reqInt("id")) ?: throw ApiError(StandInServer.FAILED, "no such category")
    val parent = state.category(cat.parent_id) ?: cat
    fun flags(c: SeedCategory) = linkedMapOf<String, Any?>(
        "allow_exchange" to c.allow_exchange, "allow_refund" to c.allow_return, "allow_return" to c.allow_return,
        "id" to c.id, "name" to c.name
    )
    return linkedMapOf(
        "neighbors" to state.childCategories(parent.id, null).ifEmpty { listOf(cat) }.map { flags(it) + ("image" to it.image) },
        "parent" to flags(parent)
    )
}

private fun Call.shopGoods() = state.goodsFor(country())

private fun SeedGoods.minPrice() = skus.minOfOrNull { it.price } ?: 0.0

/** Sorts by sell_amount (most sold first unless asc), min_price (cheapest first unless desc), views or created_at. */
private fun sortGoods(list: List<SeedGoods>, field: String?, direction: String?): List<SeedGoods> {
    val sorted = when (field) {
        "sell_amount" -> list.sortedBy { it.sell_amount }
        "min_price" -> list.sortedBy { it.minPrice() }
        "views" -> list.sortedBy { it.views }
        "created_at" -> list.sortedBy { it.created_at }
        else -> return list
    }
    val descending = when (direction?.lowercase()) {
        "desc" -> true
        "asc" -> false
        else -> field != "min_price"
    }
    return if (descending) sorted.reversed() else sorted
}

private fun Call.hotGoods() = page(shopGoods().filter { it.hot }).map { goodsBean(it) }

/** category_id matches the goods' own category or any of its ancestors. */
private fun Call.goodsByCategory(): List<Map<String, Any?>> {
    val categoryId = reqInt("category_id")
    if (state.category(categoryId) == null) throw ApiError(StandInServer.FAILED, "no such category")
    val inCategory = shopGoods().filter { state.goodsInCategory(it, categoryId) }
    // v1 sends order="field direction"; v2 sends order_by and order_type.
    val order = str("order")?.split(' ')
    val sorted = sortGoods(inCategory, str("order_by") ?: order?.getOrNull(0), str("order_type") ?: order?.getOrNull(1))
    return page(sorted).map { goodsBean(it) }
}

private fun Call.bestSellersInCategory(): List<Map<String, Any?>> {
    val categoryId = reqInt("category_id")
    return page(sortGoods(shopGoods().filter { state.goodsInCategory(it, categoryId) }, "sell_amount", "desc")).map { goodsBean(it) }
}

/** Other goods of the same top-level category, best sellers first. */
private fun Call.recommendsForGoods(): List<Map<String, Any?>> {
    val goods = state.goods(reqInt("id")) ?: throw ApiError(StandInServer.FAILED, "no such goods")
    val top = state.categoryPath(goods.category_id).lastOrNull()?.id ?: 0
    val same = shopGoods().filter { it.id != goods.id && state.goodsInCategory(it, top) }
    return page(sortGoods(same, "sell_amount", "desc")).map { goodsBean(it) }
}

/** Every word of the keyword must appear in the name, short name or a category name. */
private fun Call.searchGoods(): List<Map<String, Any?>> {
    val keyword = req("keyword")
    state.countSearch("goods", keyword)
    val words = keyword.lowercase().split(' ').filter { it.isNotBlank() }
    val found = shopGoods().filter { g ->
        val text = (listOf(g.name, g.short_name) + state.categoryPath(g.category_id).map { it.name }).joinToString(" ").lowercase()
        words.all { text.contains(it) }
    }
    return page(found).map { goodsBean(it) }
}

private fun Call.coinGoods() = page(shopGoods().filter { it.score_usd.isNotEmpty() }).map { goodsBean(it) }

private fun Call.vipGoods() = page(shopGoods().filter { it.vip_reward }).map { goodsBean(it) }

private fun Call.goodsDetail(): Map<String, Any?> {
    val goods = state.goods(reqInt("id"))?.takeIf { it in shopGoods() }
        ?: throw ApiError(StandInServer.FAILED, "this goods is not sold here")
    return goodsDetailV2(goods)
}

/** bean/GoodsDetailBean, the older detail (gift, live and anchor goods): the list fields with SKUs and specs. */
private fun Call.goodsDetailV1(): Map<String, Any?> {
    val g = state.goods(reqInt("id"))?.takeIf { it in shopGoods() }
        ?: throw ApiError(StandInServer.FAILED, "this goods is not sold here")
    val c = country()
    fun money(v: Double) = state.money(v, c)
    val specNames = g.skus.flatMap { it.specs.keys }.distinct()
    val specValues = specNames.associateWith { n -> g.skus.mapNotNull { it.specs[n] }.distinct() }
    fun specId(name: String) = specNames.indexOf(name) + 1
    fun valueId(name: String, value: String) = specId(name) * 100 + specValues.getValue(name).indexOf(value) + 1
    val images = g.images.mapIndexed { i, url -> linkedMapOf("id" to g.id * 100 + i, "url" to url) }
    return goodsBean(g) + linkedMapOf(
        "full_images" to images, "share_url" to "https://www.shop.example/share_pages/goods.html?goods_id=${g.id}",
        "share_title" to g.name,
        "skus" to g.skus.map { s ->
            val image = s.image.ifEmpty { g.image }
            linkedMapOf(
                "created_at" to g.created_at, "goods_id" to g.id, "id" to s.id, "images" to listOf(image),
                "full_images" to listOf(image), "original_price" to money(s.original_price), "price" to money(s.price),
                "diff_price" to money(s.price - s.vip_price), "now_save" to money(s.original_price - s.price),
                "quality_price" to money(s.vip_price), "sell_amount" to 0, "store_amount" to s.store_amount,
                "specs" to s.specs.map { (n, v) -> linkedMapOf("spec_id" to specId(n), "spec_info_id" to valueId(n, v), "value" to v, "spec_name" to n) },
                "strategy_price" to money(s.vip_price), "updated_at" to g.created_at
            )
        },
        "specs" to specNames.map { n ->
            linkedMapOf("id" to specId(n), "name" to n, "spec_infos" to specValues.getValue(n).map { v ->
                linkedMapOf("created_at" to SEED_DATE, "id" to valueId(n, v), "spec_id" to specId(n), "updated_at" to SEED_DATE,
                    "value" to v, "isEnable" to true, "isSelect" to false)
            })
        }
    )
}

private fun Call.promotion(id: Int) = seed.promotions.firstOrNull { it.id == id } ?: throw ApiError(StandInServer.FAILED, "no such promotion")

private fun Call.promotionDetail() = promotion(reqInt("id")).let { linkedMapOf("title" to it.title, "images" to it.images) }

private fun Call.promotionGoods(): List<Map<String, Any?>> {
    val ids = promotion(reqInt("promotion_id")).goods_ids
    return page(shopGoods().filter { it.id in ids }.sortedBy { ids.indexOf(it.id) }).map { goodsBean(it) }
}

/** Lucky-draw items whose window is open now and that still have places, ending soonest first. */
private fun Call.runningSeckill() =
    page(seed.seckill.map { state.seckillWindow(it) }.filter { it.status == "processing" }.sortedBy { it.end })
        .map { seckillBean(it) }

private fun Call.articleCategories() = seed.article_categories.map {
    linkedMapOf("created_at" to SEED_DATE, "id" to it.id, "image" to it.image, "name" to it.name, "updated_at" to SEED_DATE)
}

/** The most searched keywords of a type (seed counts plus searches made here), top 10. */
private fun Call.hotSearches(): List<Map<String, Any?>> {
    val type = str("search_type") ?: "goods"
    val tags = seed.hot_words.associate { (it.type + ":" + it.keyword.lowercase()) to it.tag }
    return state.searchCounts.filterKeys { it.startsWith("$type:") }.entries
        .sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key })
        .take(10)
        .mapIndexed { i, e -> linkedMapOf("id" to (i + 1).toString(), "keyword" to e.key.substringAfter(':'), "tag" to (tags[e.key] ?: "")) }
}

/** bean/CommentBean: comments of one goods (record_type Goods), seeded and reviewed by buyers, newest first. */
internal fun Call.goodsComments(): List<Map<String, Any?>> {
    val type = req("record_type")
    val id = reqInt("record_id")
    if (type != "Goods") throw ApiError(StandInServer.FAILED, "comments on $type are not kept here")
    if (state.goods(id) == null) throw ApiError(StandInServer.FAILED, "no such goods")
    val reviews = state.orders.comments.filter { it.goodsId == id }.map { r ->
        val a = state.accountById(r.userId)
        SeedGoodsComment(r.id, id, a?.nickname ?: "", a?.photo ?: "", r.rank, r.content, r.images, r.createdAt)
    }
    return page((seed.goods_comments.filter { it.goods_id == id } + reviews).sortedByDescending { it.created_at }).map { c ->
        linkedMapOf(
            "content" to c.content, "created_at" to c.created_at, "id" to c.id,
            "images" to c.images.mapIndexed { i, url -> linkedMapOf("id" to c.id * 100 + i, "url" to url) },
            "nickname" to c.nickname, "photo" to c.photo, "rank" to c.rank, "is_author" to false, "record_id" to id,
            "record_type" to type, "replies" to 0, "reply_items" to emptyList<Any>(), "updated_at" to c.created_at,
            "user_id" to 0, "reply_to" to ""
        )
    }
}

/** bean/SchoolBean.Children. */
private fun Call.courseBean(s: SeedSchool, c: SeedCourse): Map<String, Any?> = linkedMapOf(
    "business_school_id" to s.id.toString(), "created_at" to SEED_DATE, "html_url" to c.html_url, "id" to c.id.toString(),
    "image" to c.image, "title" to c.title, "views" to (state.shop.courseViews[c.id] ?: c.views), "video" to c.video,
    "video_cover" to c.video_cover, "video_cover_w" to 750, "video_cover_h" to 422
)

/** bean/SchoolBean: each category with its first three courses. */
private fun Call.schools(): List<Map<String, Any?>> {
    user()
    return seed.business_schools.map { s ->
        linkedMapOf("children" to s.courses.take(3).map { courseBean(s, it) }, "created_at" to SEED_DATE,
            "id" to s.id.toString(), "name" to s.name)
    }
}

private fun Call.schoolCourses(): List<Map<String, Any?>> {
    user()
    val s = state.shop.school(reqInt("category_id")) ?: throw ApiError(StandInServer.FAILED, "no such course category")
    return s.courses.map { courseBean(s, it) }
}

/** Opening a course counts a view. */
private fun Call.courseDetail(): Map<String, Any?> {
    user()
    val (s, c) = state.shop.course(reqInt("id")) ?: throw ApiError(StandInServer.FAILED, "no such course")
    state.shop.courseViews[c.id] = (state.shop.courseViews[c.id] ?: c.views) + 1
    return courseBean(s, c)
}
