// Stand-in for the app's backend server (not available here): home feed and shop endpoints
// (banners, menus, categories, goods lists/search/detail, lucky draws, coin mall, VIP goods,
// promotions, articles, hot searches). One small function per endpoint.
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
    route("promotions/detail") { it.promotionDetail() }
    route("country_spus/list_by_promotion") { it.promotionGoods() }
    route("lucky_goods/list_processing") { it.runningSeckill() }
    route("article_categories/list") { it.articleCategories() }
    route("articles/list_hots") { it.hotArticles() }
    route("articles/list") { it.articlesInCategory() }
    route("articles/post_list") { it.latestPosts() }
    route("articles/get") { it.articleDetail() }
    route("articles/search") { it.searchArticles() }
    route("search_histories/list") { it.hotSearches() }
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

private fun Call.views(a: SeedArticle) = state.articleViews[a.id] ?: a.views

/** Hot articles, most viewed first. */
private fun Call.hotArticles() =
    page(seed.articles.filter { it.hot && it.article_type == 1 }.sortedByDescending { views(it) }).map { articleBean(it) }

/** Articles of one category (parent_id, 0 = all) and article_type, newest first. */
private fun Call.articlesInCategory(): List<Map<String, Any?>> {
    val category = int("parent_id", 0)
    val type = int("article_type", 1)
    return page(seed.articles.filter { (category == 0 || it.parent_id == category) && it.article_type == type }
        .sortedByDescending { it.created_at }).map { articleBean(it) }
}

private fun Call.latestPosts() = page(seed.articles.filter { it.article_type == 2 }.sortedByDescending { it.created_at }).map { articleBean(it) }

/** Reading an article counts a view. */
private fun Call.articleDetail(): Map<String, Any?> {
    val article = seed.articles.firstOrNull { it.id == reqInt("id") } ?: throw ApiError(StandInServer.FAILED, "no such article")
    state.articleViews[article.id] = views(article) + 1
    return articleBean(article)
}

private fun Call.searchArticles(): List<Map<String, Any?>> {
    val keyword = req("keyword")
    state.countSearch("article", keyword)
    val type = str("article_type")?.toIntOrNull()
    val found = seed.articles.filter {
        (type == null || it.article_type == type) &&
            (it.title.contains(keyword, true) || it.content.contains(keyword, true))
    }
    return page(found).map { articleBean(it) }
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
