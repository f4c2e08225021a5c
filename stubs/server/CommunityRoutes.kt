// Stand-in for the app's backend server (not available here): the community. Circles and their
// members; articles and circle posts (article_type 1 and 2) with drafts; feed posts (pictures or
// video) with tags; comments and replies; likes and collections per user; follows and blocks;
// search over titles and text. State lives in [Community], seeded from seed.json.
package app.sytadex.shop.server

class SeedCircle(val id: Int = 0, val category_id: Int = 0, val name: String = "", val image: String = "", val desc: String = "", val members: Int = 0)

class SeedPostTag(val id: Int = 0, val tag: String = "", val image: String = "")

class SeedPerson(val id: Int = 0, val nickname: String = "", val photo: String = "", val gender: String = "")

class SeedFeedPost(
    val id: Int = 0, val user_id: Int = 0, val title: String = "", val content: String = "", val post_type: String = "image",
    val images: List<String> = emptyList(), val video: String = "", val video_cover: String = "", val post_tag_id: Int = 0,
    val location_name: String = "", val goods_ids: List<Int> = emptyList(), val shares: Int = 0, val created_at: String = SEED_DATE
)

/** An article (1) or a circle post (2); status 0 is a draft, 1 published. parent_id: category or circle. */
class ArticleItem(
    val id: Int, var title: String, var parentId: Int, val type: Int, var content: String, val html: String,
    var images: List<String>, var video: String, var videoCover: String, val userId: Int, val nickname: String,
    var views: Int, var thumbs: Int, var collections: Int, var comments: Int, val hot: Boolean, var createdAt: String,
    var status: Int = 1
) { val serial = "A%06d".format(id) }

class FeedPost(
    val id: Int, val userId: Int, val title: String, val content: String, val postType: String, val images: List<String>,
    val video: String, val videoCover: String, val tagId: Int, val location: String, val goodsIds: List<Int>,
    var shares: Int, val createdAt: String
)

class CommentRec(val id: Int, val recordType: String, val recordId: Int, val userId: Int, val content: String, val createdAt: String)

class ReplyRec(val id: Int, val commentId: Int, val userId: Int, val content: String, val parentId: Int?, val createdAt: String)

class Community(val state: ServerState) {
    private val seed get() = state.seed
    private var nextId = 5000
    fun newId() = nextId++
    val members = HashMap<Int, MutableSet<Int>>()
    val items = seed.articles.map {
        ArticleItem(it.id, it.title, it.parent_id, it.article_type, it.content, it.html, it.images, it.video, it.video_cover,
            it.user_id, it.nickname, it.views, it.thumbs, it.collections, it.comments, it.hot, it.created_at)
    }.toMutableList()
    val posts = seed.feed_posts.map {
        FeedPost(it.id, it.user_id, it.title, it.content, it.post_type, it.images, it.video, it.video_cover, it.post_tag_id,
            it.location_name, it.goods_ids, it.shares, it.created_at)
    }.toMutableList()
    val comments = ArrayList<CommentRec>()
    val replies = ArrayList<ReplyRec>()
    /** "user:RecordType:id" for likes, and collection ids by the same key. */
    val thumbs = HashSet<String>()
    val collectionIds = LinkedHashMap<String, Int>()
    /** (fan, idol), (user, blocked user), (user, disliked post). */
    val follows = LinkedHashSet<Pair<Int, Int>>()
    val blocks = LinkedHashSet<Pair<Int, Int>>()
    val dislikes = HashSet<Pair<Int, Int>>()
    val chosenTags = HashMap<Int, List<Int>>()
    /** session token -> the post after which posts/slide_up_cache goes on. */
    val slideFrom = HashMap<String, Int>()

    fun item(id: Int) = items.firstOrNull { it.id == id && it.status >= 0 }
    fun post(id: Int) = posts.firstOrNull { it.id == id }
    fun circle(id: Int) = seed.circles.firstOrNull { it.id == id }
    fun memberCount(c: SeedCircle) = c.members + (members[c.id]?.size ?: 0)

    /** Nickname, photo and gender of an account or a seeded author. */
    fun person(id: Int): SeedPerson = state.accountById(id)?.let { SeedPerson(it.id, it.nickname, it.photo, it.gender) }
        ?: seed.community_users.firstOrNull { it.id == id } ?: SeedPerson(id)

    /** The id of a user's collection of a record, assigned when it is first seen. */
    fun collectionId(user: Account, type: String, id: Int): Int? =
        if ("$type:$id" !in user.collections) null else collectionIds.getOrPut("${user.id}:$type:$id") { newId() }

    fun postCollections(p: FeedPost) = state.accounts.count { "Post:${p.id}" in it.collections }
    fun fans(id: Int) = follows.filter { it.second == id }.map { it.first }
    fun idols(id: Int) = follows.filter { it.first == id }.map { it.second }
    /** Posts a user may see: not disliked, not by someone blocked either way. */
    fun visible(user: Account?, p: FeedPost) = user == null ||
        (user.id to p.id) !in dislikes && (user.id to p.userId) !in blocks && (p.userId to user.id) !in blocks
}

private fun fail(msg: String): Nothing = throw ApiError(StandInServer.FAILED, msg)

private val Call.community: Community get() = state.community

internal fun StandInServer.installCommunityRoutes() {
    route("community_categories/list") { c -> c.seed.circle_categories.map { c.circleCategory(it, emptyList()) } }
    route("communities/list") { it.circlesByCategory(true) }
    route("v2_communities/list") { it.circlesByCategory(false) }
    route("v2_communities/joined_list") { c -> c.page(c.joined(c.user())).map { c.childrenBean(it) } }
    route("communities/join") { it.joinCircle() }
    route("communities/quit") { it.quitCircle() }
    route("communities/detail") { it.circleDetail() }
    // A circle's live rooms: those of its members who are live now.
    route("live_circle_relations/get_list") { c ->
        (c.community.members[c.circle(c.reqInt("community_id")).id] ?: emptySet<Int>())
            .mapNotNull { c.state.live.anchorOrNull(it) }.filter { it.status == 1 }.map { c.liveAttrBean(it) }
    }
    // These article endpoints are also installed by ShopRoutes from the seed alone; these answer
    // from the community state, so likes, collections, comments and new posts show.
    route("articles/list_hots") { c -> c.page(c.published().filter { it.hot && it.type == 1 }.sortedByDescending { it.views }).map { c.itemBean(it) } }
    route("articles/list") { c ->
        val parent = c.int("parent_id", 0)
        c.page(c.published().filter { (parent == 0 || it.parentId == parent) && it.type == c.int("article_type", 1) }
            .sortedByDescending { it.createdAt }).map { c.itemBean(it) }
    }
    route("articles/post_list") { c -> c.page(c.published().filter { it.type == 2 }.sortedByDescending { it.createdAt }).map { c.itemBean(it) } }
    route("articles/get") { c -> c.readItem(c.reqInt("id")).let { it.views++; c.itemBean(it) } }
    route("articles/search") { it.searchItems() }
    route("goods/list_by_article") { c ->
        val ids = c.seed.article_goods[c.readItem(c.reqInt("article_id")).id.toString()] ?: emptyList()
        c.page(c.state.goodsFor(c.country()).filter { it.id in ids }).map { c.goodsBean(it) }
    }
    route("articles/post_type") { c -> c.user().let { listOf(linkedMapOf("name" to "Published", "value" to "1"), linkedMapOf("name" to "Drafts", "value" to "0")) } }
    route("articles/list_my") { it.myItems() }
    route("articles/get_latest_draft") { c -> c.user().let { u -> c.community.items.lastOrNull { it.userId == u.id && it.status == 0 }?.let { c.draftBean(it) } } }
    route("articles/pre_create") { c -> c.user().let { u -> c.newDraft(u) }.let { linkedMapOf("serial" to it.serial) } }
    route("articles/update") { it.updateItem() }
    route("articles/publish") { c -> c.ownItem().also { checkPublishable(it) }.let { it.status = 1; it.createdAt = c.state.date(); "success" } }
    route("articles/delete_article") { c -> c.ownItem().let { it.status = -1; "success" } }
    route("comments/list") { c ->
        if (c.req("record_type") == "Goods") c.goodsComments() else c.page(c.community.comments.filter { it.recordType == c.req("record_type") && it.recordId == c.reqInt("record_id") }.reversed())
            .map { c.commentBean(it) }
    }
    val goodsReview = handler("comments/add")!! // the order area's: a review of goods one received
    route("comments/add") {
        if (it.req("record_type") == "Goods") goodsReview(it) else it.addComment(it.req("record_type"), it.reqInt("record_id")).let { c -> it.commentBean(c) }
    }
    route("replies/list") { c -> c.page(c.community.replies.filter { it.commentId == c.reqInt("comment_id") }).map { c.replyBean(it) } }
    route("replies/add") { it.addReply() }
    route("thumbs/add") { it.like() }
    route("user_collections/add") { it.collect() }
    route("user_collections/delete") { it.uncollectByIds() }
    route("user_collections/delete_collection") { c -> c.uncollect(c.user(), c.req("record_type"), c.reqInt("record_id")); "success" }
    route("user_collections/article_list") { it.collectedItems() }
    route("user_collections/goods_list") { it.collectedGoods() }

    route("post_tags/all") { c -> c.seed.post_tags.map { t -> c.tagBean(t) } }
    route("post_tags/choose_tags") { c ->
        val ids = c.req("post_tag_ids").split(',').mapNotNull { it.trim().toIntOrNull() }
        if (ids.any { id -> c.seed.post_tags.none { it.id == id } }) fail("no such tag")
        c.community.chosenTags[c.user().id] = ids
        "success"
    }
    route("posts/list_recommends") { c ->
        val tag = c.str("post_tag_id")?.toIntOrNull()
        c.page(c.feed().filter { tag == null || it.tagId == tag }).map { c.recommendBean(it) }
    }
    route("posts/list_idols") { c ->
        val u = c.user()
        val idols = c.community.idols(u.id)
        linkedMapOf("has_idol" to idols.isNotEmpty(), "items" to c.page(c.feed().filter { it.userId in idols }).map { c.followBean(it) })
    }
    route("posts/list_recommend_idols") { c ->
        val u = c.userOrNull()
        val idols = u?.let { c.community.idols(it.id) } ?: emptyList()
        c.page(c.feed().filter { it.userId !in idols && it.userId != u?.id }).map { c.followBean(it) }
    }
    route("posts/detail") { c -> c.feedPost(c.reqInt("id")).also { c.community.slideFrom[c.str("session_token") ?: ""] = it.id }.let { c.videoBean(it) } }
    // The next posts of the type after the last one this session opened or was given.
    route("posts/slide_up_cache") { c ->
        val key = c.str("session_token") ?: ""
        val all = c.feed().filter { it.postType == c.req("post_type") }
        all.drop(all.indexOfFirst { it.id == c.community.slideFrom[key] } + 1).take(10)
            .also { next -> next.lastOrNull()?.let { c.community.slideFrom[key] = it.id } }.map { c.videoBean(it) }
    }
    route("posts/search") { c ->
        val k = c.req("keyword")
        c.state.countSearch("post", k)
        c.page(c.feed().filter { it.title.contains(k, true) || it.content.contains(k, true) }).map { c.recommendBean(it) }
    }
    route("posts/list_by_user") { c -> c.page(c.feed().filter { it.userId == c.reqInt("user_id") }).map { c.recommendBean(it) } }
    route("posts/user_collections") { c ->
        val owner = c.state.accountById(c.reqInt("user_id"))
        c.page(c.feed().filter { owner != null && "Post:${it.id}" in owner.collections }).map { c.recommendBean(it) }
    }
    route("posts/delete_my") { c ->
        val p = c.feedPost(c.reqInt("id"))
        if (p.userId != c.user().id) fail("you can only delete your own posts")
        c.community.posts.remove(p)
        "success"
    }
    route("posts/add_black") { c -> c.community.dislikes.add(c.user().id to c.feedPost(c.reqInt("id")).id); "success" }
    route("posts/remove_black") { c -> c.community.dislikes.remove(c.user().id to c.reqInt("id")); "success" }
    route("posts/create") { it.createPost() }
    route("comments/list_for_post") { c ->
        c.page(c.community.comments.filter { it.recordType == "Post" && it.recordId == c.feedPost(c.reqInt("post_id")).id }.reversed())
            .map { c.replyNewBean(it) }
    }
    route("comments/add_for_post") { c -> c.replyNewBean(c.addComment("Post", c.reqInt("post_id"))) }
    route("replies/list_for_post") { c -> c.page(c.community.replies.filter { it.commentId == c.reqInt("comment_id") }).map { c.postReplyBean(it) } }
    route("users/info_for_post") { it.userInfoFollow() }
    route("users/my_idols") { c -> c.page(c.community.idols(c.user().id).reversed()).map { c.idolBean(it) } }
    route("users/my_fans") { c -> c.page(c.community.fans(c.user().id).reversed()).map { c.idolBean(it) } }
    route("live_attrs/collect") { it.follow() }
    route("live_attrs/dis_collect") { c -> c.community.follows.remove(c.user().id to c.reqInt("user_id")); "success" }
    route("live_attrs/cancel_collect") { c -> c.community.follows.remove(c.user().id to c.reqInt("id")); "success" }
    route("users/add_to_black") { c ->
        val u = c.user()
        val other = c.reqInt("id")
        if (other == u.id) fail("you cannot block yourself")
        c.community.blocks.add(u.id to other)
        c.community.follows.remove(u.id to other)
        c.community.follows.remove(other to u.id)
        "success"
    }
}

// ---- circles ----

private fun Call.circle(id: Int) = community.circle(id) ?: fail("this circle does not exist")

private fun Call.joined(u: Account) = seed.circles.filter { u.id in (community.members[it.id] ?: emptySet<Int>()) }

private fun Call.isMember(c: SeedCircle) = userOrNull()?.let { it.id in (community.members[c.id] ?: emptySet<Int>()) } ?: false

private fun Call.childrenBean(c: SeedCircle): Map<String, Any?> = linkedMapOf(
    "community_category_id" to c.category_id, "created_at" to SEED_DATE, "desc" to c.desc, "id" to c.id, "image" to c.image,
    "joined" to isMember(c), "name" to c.name, "updated_at" to SEED_DATE, "joined_number" to community.memberCount(c).toString()
)

private fun Call.circleCategory(cat: SeedNamed, children: List<SeedCircle>, id: Int = cat.id): Map<String, Any?> = linkedMapOf(
    "children" to children.map { childrenBean(it) }, "created_at" to SEED_DATE, "id" to id, "name" to cat.name,
    "updated_at" to SEED_DATE, "joined" to false
)

/** Every category with its circles; communities/list puts the user's joined circles first as "Joined". */
private fun Call.circlesByCategory(withJoined: Boolean): List<Map<String, Any?>> {
    val all = seed.circle_categories.map { cat -> circleCategory(cat, seed.circles.filter { it.category_id == cat.id }) }
    val u = userOrNull() ?: return all
    return if (withJoined) listOf(circleCategory(SeedNamed(0, "Joined"), joined(u))) + all else all
}

private fun Call.joinCircle(): String {
    val c = circle(reqInt("id"))
    if (!community.members.getOrPut(c.id) { LinkedHashSet() }.add(user().id)) fail("you have joined this circle")
    return "success"
}

private fun Call.quitCircle(): String {
    val c = circle(reqInt("id"))
    if (community.members[c.id]?.remove(user().id) != true) fail("you are not a member of this circle")
    return "success"
}

private fun Call.circleDetail(): Map<String, Any?> {
    val c = circle(reqInt("id"))
    return linkedMapOf(
        "articles" to community.items.count { it.parentId == c.id && it.type == 2 && it.status == 1 }.toString(),
        "community_category_id" to c.category_id, "created_at" to SEED_DATE, "desc" to c.desc, "id" to c.id, "image" to c.image,
        "joined" to isMember(c), "members" to community.memberCount(c).toString(), "name" to c.name, "updated_at" to SEED_DATE
    )
}

// ---- articles and circle posts ----

private fun Call.published() = community.items.filter { it.status == 1 }

/** A published item, or the viewer's own draft. */
private fun Call.readItem(id: Int): ArticleItem = community.item(id)?.takeIf { it.status == 1 || it.userId == userOrNull()?.id }
    ?: fail("this article does not exist")

private fun Call.itemBean(a: ArticleItem): Map<String, Any?> {
    val u = userOrNull()
    val type = if (a.type == 2) "Post" else "Article"
    val cid = u?.let { community.collectionId(it, type, a.id) }
    val circle = if (a.type == 2) community.circle(a.parentId) else null
    val author = if (a.userId == 0) SeedPerson(0, a.nickname) else community.person(a.userId)
    return linkedMapOf(
        "article_type" to a.type, "collections" to a.collections, "comments" to a.comments, "created_at" to a.createdAt,
        "created_at_friendly" to a.createdAt, "html" to a.html, "id" to a.id,
        "images" to a.images.mapIndexed { i, url -> linkedMapOf("id" to a.id * 100 + i, "url" to url, "width" to 750, "height" to 750) },
        "nickname" to author.nickname, "parent_id" to a.parentId, "serial" to a.serial, "status" to a.status,
        "thumbs" to a.thumbs.toString(), "title" to a.title, "updated_at" to a.createdAt, "photo" to author.photo,
        "content" to a.content, "updated_at_friendly" to a.createdAt, "video" to a.video, "video_cover" to a.videoCover,
        "video_cover_w" to 750, "video_cover_h" to 750, "user_id" to a.userId, "views" to a.views,
        "article_refuse_reason_id" to 0, "checker_id" to 0, "collected" to (cid != null), "poster_img" to "",
        "goods_collections" to a.collections, "share_url" to "${server.baseUrl}/share/article?id=${a.id}",
        "circle_name" to (circle?.name ?: ""), "circle_url" to (circle?.image ?: ""),
        "is_my" to (u != null && u.id == a.userId), "user_collection_id" to (cid ?: 0), "width" to 750, "height" to 750,
        "path" to null, "has_thumbs" to (u != null && "${u.id}:Article:${a.id}" in community.thumbs)
    )
}

private fun Call.searchItems(): List<Map<String, Any?>> {
    val k = req("keyword")
    state.countSearch("article", k)
    val type = str("article_type")?.toIntOrNull()
    return page(published().filter { (type == null || it.type == type) && (it.title.contains(k, true) || it.content.contains(k, true)) })
        .map { itemBean(it) }
}

/** The user's items of one status, newest first, grouped by year (bean/ArticlePublishBean). */
private fun Call.myItems(): List<Map<String, Any?>> {
    val u = user()
    val status = reqInt("status")
    val mine = page(community.items.filter { it.userId == u.id && it.status == status && it.type == 2 }.sortedByDescending { it.createdAt })
    return mine.groupBy { it.createdAt.take(4) }.map { (year, list) ->
        linkedMapOf("year" to year, "items" to list.map { a ->
            itemBean(a) + linkedMapOf("month" to a.createdAt.substring(5, 7), "multi_language_id" to null, "sequence" to 0,
                "year" to year, "thumbs" to a.thumbs,
                "images" to a.images.mapIndexed { i, url -> linkedMapOf("id" to a.id * 100 + i, "url" to url) })
        })
    }
}

private fun Call.draftBean(a: ArticleItem): Map<String, Any?> = linkedMapOf(
    "article_type" to a.type, "collections" to a.collections, "comments" to a.comments, "created_at" to a.createdAt, "html" to a.html,
    "id" to a.id, "images" to a.images.mapIndexed { i, url -> linkedMapOf("id" to a.id * 100 + i, "url" to url) },
    "nickname" to community.person(a.userId).nickname, "parent_id" to a.parentId, "serial" to a.serial, "status" to a.status,
    "thumbs" to a.thumbs, "title" to a.title, "updated_at" to a.createdAt, "user_id" to a.userId, "video" to a.video,
    "views" to a.views, "content" to a.content
)

private fun Call.newDraft(u: Account) = ArticleItem(community.newId(), "", 0, 2, "", "", emptyList(), "", "", u.id, u.nickname,
    0, 0, 0, 0, false, state.date(), 0).also { community.items.add(it) }

/** The item of serial, refused unless it is the user's own. */
private fun Call.ownItem(): ArticleItem {
    val u = user()
    val a = community.items.firstOrNull { it.serial == req("serial") && it.status >= 0 } ?: fail("this post does not exist")
    if (a.userId != u.id) fail("you can only change your own posts")
    return a
}

/** As PublishPostAct refuses it: a post needs a title and a content. */
private fun checkPublishable(a: ArticleItem) {
    if (a.title.isBlank()) fail("please enter a title")
    if (a.content.isBlank()) fail("please enter the content")
}

private fun Call.upload(name: String) = "${server.baseUrl}/uploads/${community.newId()}-$name"

/** Saves a draft's fields and files; with publish=true it is published. Files kept: remote images stay. */
private fun Call.updateItem(): String {
    val a = ownItem()
    a.title = str("title") ?: ""
    a.content = str("content") ?: ""
    str("community_id")?.toIntOrNull()?.let { a.parentId = circle(it).id }
    val newImages = files.filter { it.field.startsWith("images") }.map { upload(it.fileName) }
    if (newImages.isNotEmpty()) a.images = newImages
    files.firstOrNull { it.field == "video" }?.let { a.video = upload(it.fileName) }
    files.firstOrNull { it.field == "video_cover" }?.let { a.videoCover = upload(it.fileName) }
    if (str("publish") == "true") {
        checkPublishable(a)
        a.status = 1
        a.createdAt = state.date()
    }
    return "success"
}

// ---- comments, replies, likes, collections ----

private fun Call.addComment(type: String, id: Int): CommentRec {
    val u = user()
    val content = str("content") ?: fail("please say something")
    if (type == "Post") feedPost(id) else readItem(id).comments++
    return CommentRec(community.newId(), type, id, u.id, content, state.date()).also { community.comments.add(it) }
}

private fun Call.isAuthor(c: CommentRec, userId: Int) =
    if (c.recordType == "Post") community.post(c.recordId)?.userId == userId else community.item(c.recordId)?.userId == userId

private fun Call.replyBean(r: ReplyRec): Map<String, Any?> {
    val p = community.person(r.userId)
    return linkedMapOf(
        "comment_id" to r.commentId, "content" to r.content, "created_at" to r.createdAt, "id" to r.id, "images" to emptyList<String>(),
        "nickname" to p.nickname, "parent_id" to (r.parentId ?: 0), "photo" to p.photo, "show_with_comment" to true,
        "updated_at" to r.createdAt, "user_id" to r.userId
    )
}

private fun Call.commentBean(c: CommentRec): Map<String, Any?> {
    val p = community.person(c.userId)
    val replies = community.replies.filter { it.commentId == c.id }
    return linkedMapOf(
        "content" to c.content, "created_at" to c.createdAt, "id" to c.id, "images" to emptyList<Any>(), "nickname" to p.nickname,
        "photo" to p.photo, "rank" to 0, "is_author" to isAuthor(c, c.userId), "record_id" to c.recordId, "record_type" to c.recordType,
        "replies" to replies.size, "reply_items" to replies.take(2).map { replyBean(it) }, "updated_at" to c.createdAt,
        "user_id" to c.userId, "reply_to" to ""
    )
}

/** replies/add: a reply to a comment of an article ("Article") or a feed post ("Post"); answers the comment. */
private fun Call.addReply(): Map<String, Any?> {
    val u = user()
    val comment = community.comments.firstOrNull { it.id == reqInt("comment_id") } ?: fail("this comment does not exist")
    val content = str("content") ?: fail("please say something")
    val parent = str("parent_id")?.toIntOrNull()?.takeIf { id -> community.replies.any { it.id == id } }
    community.replies.add(ReplyRec(community.newId(), comment.id, u.id, content, parent, state.date()))
    return commentBean(comment)
}

/** thumbs/add: one like per user and record; liking again is refused. */
private fun Call.like(): String {
    val u = user()
    val a = readItem(reqInt("record_id"))
    if (!community.thumbs.add("${u.id}:${req("record_type")}:${a.id}")) fail("you have already liked it")
    a.thumbs++
    state.accountById(a.userId)?.let { state.myPage.liked(it, u, a.id, a.type, a.title) }
    return "success"
}

private fun Call.recordExists(type: String, id: Int) = when (type) {
    "Article", "Post" -> community.item(id)?.takeIf { it.status == 1 } != null || (type == "Post" && community.post(id) != null)
    else -> state.goods(id) != null
}

/** user_collections/add: answers the new collection's id. */
private fun Call.collect(): String {
    val u = user()
    val type = req("record_type")
    val id = reqInt("record_id")
    if (!recordExists(type, id)) fail("this record does not exist")
    if (!u.collections.add("$type:$id")) fail("you have already collected it")
    community.item(id)?.takeIf { type != "Goods" && type != "CountrySpu" }?.let { it.collections++ }
    return community.collectionId(u, type, id).toString()
}

private fun Call.uncollect(u: Account, type: String, id: Int) {
    if (!u.collections.remove("$type:$id")) fail("it is not in your collection")
    community.collectionIds.remove("${u.id}:$type:$id")
    community.item(id)?.takeIf { type != "Goods" && type != "CountrySpu" }?.let { it.collections-- }
}

/** user_collections/delete: by collection id, or several ids joined with commas. */
private fun Call.uncollectByIds(): String {
    val u = user()
    val ids = (str("ids") ?: req("id")).split(',').mapNotNull { it.trim().toIntOrNull() }
    val keys = ids.map { id -> community.collectionIds.entries.firstOrNull { it.value == id && it.key.startsWith("${u.id}:") }?.key ?: fail("it is not in your collection") }
    keys.forEach { k -> k.split(':').let { uncollect(u, it[1], it[2].toInt()) } }
    return "success"
}

private fun Call.collectionBean(u: Account, type: String, id: Int, record: Any?): Map<String, Any?> = linkedMapOf(
    "created_at" to SEED_DATE, "created_at_friendly" to SEED_DATE, "id" to community.collectionId(u, type, id), "record" to record,
    "record_id" to id, "record_type" to type, "updated_at" to SEED_DATE, "updated_at_friendly" to SEED_DATE, "user_id" to u.id
)

/** Collected articles and circle posts, latest first. */
private fun Call.collectedItems(): List<Map<String, Any?>> {
    val u = user()
    val found = u.collections.reversed().mapNotNull { key ->
        val (type, id) = key.split(':').let { it[0] to (it.getOrNull(1)?.toIntOrNull() ?: 0) }
        community.item(id)?.takeIf { (type == "Article" || type == "Post") && it.status == 1 }?.let { Triple(type, id, it) }
    }
    return page(found).map { (type, id, a) -> collectionBean(u, type, id, itemBean(a)) }
}

private fun Call.collectedGoods(): List<Map<String, Any?>> {
    val u = user()
    val found = u.collections.reversed().mapNotNull { key ->
        val (type, id) = key.split(':').let { it[0] to (it.getOrNull(1)?.toIntOrNull() ?: 0) }
        state.goods(id)?.takeIf { type == "Goods" || type == "CountrySpu" }?.let { Triple(type, id, it) }
    }
    return page(found).map { (type, id, g) -> collectionBean(u, type, id, goodsBean(g)) + ("showEdit" to false) + ("isSelect" to false) }
}

// ---- feed posts, tags, follows ----

private fun Call.feed() = community.posts.filter { community.visible(userOrNull(), it) }.sortedByDescending { it.createdAt }

private fun Call.feedPost(id: Int) = community.post(id)?.takeIf { community.visible(userOrNull(), it) } ?: fail("this post does not exist")

private fun Call.tagBean(t: SeedPostTag) = linkedMapOf(
    "id" to t.id.toString(), "tag" to t.tag, "image" to t.image,
    "selected" to (userOrNull()?.let { t.id in (community.chosenTags[it.id] ?: emptyList()) } ?: false)
)

private fun Call.collectedPost(p: FeedPost) = userOrNull()?.let { "Post:${p.id}" in it.collections } ?: false

private fun FeedPost.cover() = if (postType == "video") videoCover else images.firstOrNull() ?: ""

private fun Call.recommendBean(p: FeedPost): Map<String, Any?> {
    val a = community.person(p.userId)
    return linkedMapOf(
        "collected" to collectedPost(p), "collections" to community.postCollections(p).toString(), "id" to p.id,
        "image" to linkedMapOf("height" to 750, "url" to p.cover(), "width" to 750), "nickname" to a.nickname, "photo" to a.photo,
        "post_type" to p.postType, "record_type" to "Post", "title" to p.title, "user_id" to p.userId.toString()
    )
}

private fun Call.postGoods(p: FeedPost) = p.goodsIds.mapNotNull { state.goods(it) }
    .map { linkedMapOf("id" to it.id, "image" to it.image, "name" to it.name, "type" to 1) }

private fun Call.postComments(p: FeedPost) = community.comments.filter { it.recordType == "Post" && it.recordId == p.id }

private fun Call.followBean(p: FeedPost): Map<String, Any?> {
    val a = community.person(p.userId)
    val comments = postComments(p)
    return linkedMapOf(
        "collected" to collectedPost(p), "collections" to community.postCollections(p).toString(), "comments" to comments.size,
        "created_at" to p.createdAt,
        "comment_list" to comments.reversed().take(2).map { linkedMapOf("content" to it.content, "created_at" to it.createdAt, "nickname" to community.person(it.userId).nickname) },
        "goods" to postGoods(p), "id" to p.id, "images" to (if (p.postType == "video") listOf(p.videoCover) else p.images), "location_name" to p.location, "nickname" to a.nickname,
        "photo" to a.photo, "post_tag" to (seed.post_tags.firstOrNull { it.id == p.tagId }?.tag ?: ""), "post_type" to p.postType,
        "record_type" to "Post", "shares" to p.shares.toString(), "title" to p.title, "user_id" to p.userId, "video" to p.video
    )
}

private fun Call.videoBean(p: FeedPost): Map<String, Any?> = followBean(p) + linkedMapOf(
    "type" to 0, "comments" to postComments(p).size.toString(), "content" to p.content, "id" to p.id.toString(),
    "images" to p.images.mapIndexed { i, url -> linkedMapOf("full_url" to url, "id" to p.id * 100 + i, "url" to url) },
    "is_idol" to (userOrNull()?.let { (it.id to p.userId) in community.follows } ?: false), "refers" to emptyList<Any>(),
    "video_cover" to p.videoCover
)

private fun Call.postReplyBean(r: ReplyRec): Map<String, Any?> {
    val p = community.person(r.userId)
    val comment = community.comments.first { it.id == r.commentId }
    val to = r.parentId?.let { id -> community.replies.firstOrNull { it.id == id } }?.let { community.person(it.userId).nickname } ?: ""
    return linkedMapOf(
        "content" to r.content, "created_at" to r.createdAt, "id" to r.id, "is_author" to isAuthor(comment, r.userId),
        "nickname" to p.nickname, "photo" to p.photo, "reply_to" to to, "user_id" to r.userId, "parentId" to comment.id.toString()
    )
}

private fun Call.replyNewBean(c: CommentRec): Map<String, Any?> {
    val p = community.person(c.userId)
    val replies = community.replies.filter { it.commentId == c.id }
    return linkedMapOf(
        "content" to c.content, "created_at" to c.createdAt, "id" to c.id, "is_author" to isAuthor(c, c.userId), "nickname" to p.nickname,
        "photo" to p.photo, "replies" to replies.take(1).map { postReplyBean(it) }, "reply_amount" to replies.size, "user_id" to c.userId
    )
}

/** posts/create: a picture post needs images[], a video post a video; every post needs a tag. */
private fun Call.createPost(): String {
    val u = user()
    val tag = seed.post_tags.firstOrNull { it.id == int("post_tag_id", -1) } ?: fail("please select a tag")
    val type = req("post_type")
    val images = files.filter { it.field.startsWith("images") }.map { upload(it.fileName) }
    val video = files.firstOrNull { it.field == "video" }?.let { upload(it.fileName) } ?: ""
    when (type) {
        "image" -> if (images.isEmpty()) fail("please add at least one picture")
        "video" -> if (video.isEmpty()) fail("please add a video")
        else -> fail("unknown post type")
    }
    val cover = files.firstOrNull { it.field == "video_cover" }?.let { upload(it.fileName) } ?: ""
    val goods = str("goods_ids")?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.filter { state.goods(it) != null } ?: emptyList()
    community.posts.add(FeedPost(community.newId(), u.id, str("title") ?: "", str("content") ?: "", type, images, video, cover, tag.id,
        str("location_name") ?: "", goods, 0, state.date()))
    return "success"
}

private fun Call.idolBean(id: Int) = community.person(id).let { linkedMapOf("id" to id.toString(), "nickname" to it.nickname, "photo" to it.photo) }

private fun Call.userInfoFollow(): Map<String, Any?> {
    val id = reqInt("id")
    val p = community.person(id).takeIf { it.nickname.isNotEmpty() } ?: fail("this user does not exist")
    val me = userOrNull()
    return linkedMapOf(
        "id" to id.toString(), "nickname" to p.nickname, "photo" to p.photo, "gender" to p.gender,
        "post_collections" to community.posts.filter { it.userId == id }.sumOf { community.postCollections(it) }.toString(),
        "fans" to community.fans(id).size.toString(), "idols" to community.idols(id).size.toString(),
        "collected_him" to (me != null && (me.id to id) in community.follows), "collected_me" to (me != null && (id to me.id) in community.follows)
    )
}

/** live_attrs/collect: follow a user; not oneself, not twice, not someone blocked either way. */
private fun Call.follow(): String {
    val u = user()
    val id = reqInt("id")
    if (community.person(id).nickname.isEmpty()) fail("this user does not exist")
    if (id == u.id) fail("you cannot follow yourself")
    if ((u.id to id) in community.blocks || (id to u.id) in community.blocks) fail("you cannot follow this user")
    if (!community.follows.add(u.id to id)) fail("you already follow this user")
    return "success"
}
