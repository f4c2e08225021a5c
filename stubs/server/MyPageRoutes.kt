// Stand-in for the app's backend server (not available here): the "my page" side: notices and
// their unread counts, fans and follows, my team, daily sign-in and daily tasks. One small
// function per endpoint; the state is MyPageBook (ServerState.myPage).
package app.sytadex.shop.server

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** One notice to one account; [fields] are its Notice bean fields other than the common ones. */
class StoredNotice(val id: Int, val userId: Int, val type: Int, val createdAt: String, val fields: Map<String, Any?>) {
    var read = false
}

/** Notices, follows, sign-in days and task progress of every account. */
class MyPageBook(val state: ServerState) {
    companion object {
        /** notice_group of a notice_type, as the app's lists and NotifyAdapter group them. */
        fun group(type: Int): Int = when (type) {
            1, 2, 4, 5 -> 2                      // likes, comments and replies on my posts
            in 11..18, 22, 23 -> 3               // order (logistics) notices
            6 -> 4                               // activity notices
            else -> 5                            // system notices
        }
        const val LIKE = 1
        const val ORDER_SHIPPED = 12
    }

    val notices = ArrayList<StoredNotice>()
    private var nextNoticeId = 1
    /** Accounts that have had the seed's activity and system notices delivered. */
    private val seeded = HashSet<Int>()
    /** (fan id, idol id): the one follow relation, kept by the community. */
    val follows get() = state.community.follows
    /** Account id -> the days it signed in. */
    val signDays = HashMap<Int, MutableSet<LocalDate>>()
    /** Account id -> task events done and task ids rewarded, of one day. */
    private val taskDay = HashMap<Int, LocalDate>()
    private val taskEvents = HashMap<Int, MutableSet<String>>()
    private val taskRewards = HashMap<Int, MutableSet<String>>()

    fun today(): LocalDate = LocalDate.now()

    fun add(to: Account, type: Int, fields: Map<String, Any?>): StoredNotice =
        StoredNotice(nextNoticeId++, to.id, type, state.date(), fields).also { notices.add(it) }

    /** The seed's activity and system notices reach every account once. */
    fun noticesOf(user: Account): List<StoredNotice> {
        if (seeded.add(user.id)) for (n in state.seed.notices)
            add(user, n.notice_type, linkedMapOf("title" to n.title, "content" to n.content))
        return notices.filter { it.userId == user.id }
    }

    /** Someone liked an article or post of [owner]'s: a like notice for the owner (not for liking one's own). */
    fun liked(owner: Account, liker: Account, articleId: Int, articleType: Int, title: String) {
        if (owner.id == liker.id) return
        add(owner, LIKE, linkedMapOf(
            "article_id" to articleId.toString(),
            "article" to linkedMapOf("id" to articleId, "article_type" to articleType, "title" to title),
            "thumb" to linkedMapOf(
                "created_at" to state.date(), "created_at_friendly" to state.date(), "id" to nextNoticeId,
                "nickname" to liker.nickname, "photo" to liker.photo, "record_id" to articleId,
                "record_type" to if (articleType == 2) "Post" else "Article", "updated_at" to state.date(),
                "updated_at_friendly" to state.date(), "user_id" to liker.id
            )
        ))
    }

    /** An order of [owner]'s was shipped: a logistics notice that names the order. */
    fun orderShipped(owner: Account, orderId: Int, tradeNo: String, goodsName: String, goodsImg: String) {
        add(owner, ORDER_SHIPPED, linkedMapOf(
            "order_id" to orderId.toString(), "order" to linkedMapOf("id" to orderId, "trade_no" to tradeNo),
            "title" to "Your order has been shipped", "content" to goodsName, "goods_img" to goodsImg
        ))
    }

    fun unread(user: Account, group: Int) = noticesOf(user).count { !it.read && group(it.type) == group }

    fun fansOf(a: Account) = follows.filter { it.second == a.id }.mapNotNull { state.accountById(it.first) }
    fun idolsOf(a: Account) = follows.filter { it.first == a.id }.mapNotNull { state.accountById(it.second) }
    fun follow(fan: Account, idol: Account) {
        if (fan.id != idol.id) follows.add(fan.id to idol.id)
    }


    /** Today's task progress of an account; a new day starts empty. */
    private fun dayOf(user: Account) {
        if (taskDay[user.id] != today()) {
            taskDay[user.id] = today()
            taskEvents[user.id] = HashSet()
            taskRewards[user.id] = HashSet()
        }
    }

    /** Something a daily task counts was done ("sign", ... as seed.daily_tasks name them). */
    fun taskDone(user: Account, event: String) {
        dayOf(user)
        taskEvents[user.id]!!.add(event)
    }

    fun taskState(user: Account, task: SeedTask): String {
        dayOf(user)
        return when {
            task.id in taskRewards[user.id]!! -> "rewarded"
            task.event in taskEvents[user.id]!! -> "finished"
            else -> "processing"
        }
    }

    fun reward(user: Account, task: SeedTask) {
        when (taskState(user, task)) {
            "processing" -> throw ApiError(StandInServer.FAILED, "this task is not finished yet")
            "rewarded" -> throw ApiError(StandInServer.FAILED, "the reward of this task has been claimed")
        }
        taskRewards[user.id]!!.add(task.id)
        user.score += task.score
    }
}

internal fun StandInServer.installMyPageRoutes() {
    route("notices/stat") { it.unreadNotices() }
    route("notices/list") { it.noticeList() }
    route("users/get_team_count") { it.teamCount() }
    route("users/get_fans") { c -> c.page(c.team(c.user()).filter { it.role == "normal" }).map { c.teamBean(it) } }
    route("users/get_hosts") { c -> c.page(c.team(c.user()).filter { it.role != "normal" }).map { c.teamBean(it) } }
    route("daily_signs/my_stat") { it.signStat() }
    route("daily_signs/sign") { it.sign() }
    route("daily_tasks/list_for_today") { it.tasksForToday() }
    route("daily_tasks/get_reward") { it.taskReward() }
}

private fun Call.unreadNotices(): Map<String, Any?> {
    val user = user()
    val book = state.myPage
    return linkedMapOf(
        "total" to book.noticesOf(user).count { !it.read },
        "like" to book.unread(user, 2), "logistics" to book.unread(user, 3),
        "activity" to book.unread(user, 4), "system" to book.unread(user, 5)
    )
}

/** One page of a group, newest first, as it was before this look; the notices shown are read then. */
private fun Call.noticeList(): List<Map<String, Any?>> {
    val group = reqInt("notice_group")
    val shown = page(state.myPage.noticesOf(user()).filter { MyPageBook.group(it.type) == group }.reversed())
    return shown.map { n ->
        linkedMapOf<String, Any?>(
            "notice_type" to n.type, "article" to null, "comment" to null, "article_id" to "", "reply" to null,
            "content" to "", "order" to null, "order_id" to "", "order_item" to null, "user" to null,
            "money_flow" to null, "thumb" to null, "has_read" to n.read, "title" to "", "goods_img" to "",
            "created_at" to n.createdAt
        ).apply { putAll(n.fields) }.also { n.read = true }
    }
}

/** The accounts [a] invited. */
private fun Call.team(a: Account) = state.accounts.filter { it.parentId == a.id }.reversed()

/** bean/MyTeamBean: the account's fields, its own team's counts. */
private fun Call.teamBean(a: Account): Map<String, Any?> {
    val team = team(a)
    return LinkedHashMap(userInfoBean(a)).apply {
        put("encrypted_mobile", if (a.mobile.length > 6) a.mobile.take(3) + "*".repeat(a.mobile.length - 6) + a.mobile.takeLast(3) else a.mobile)
        put("fans", team.count { it.role == "normal" })
        put("hosts", team.count { it.role != "normal" })
        put("team_user_count", team.size)
        put("team_vip_count", team.count { it.role != "normal" })
        put("team_quality_count", 0)
        put("team_strategy_count", 0)
    }
}

private fun Call.teamCount(): Map<String, Any?> = teamBean(user())

private val DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd")

/** bean/SignInInfoBean: this month's sign-in days (day numbers), the run of days up to today. */
private fun Call.signStat(): Map<String, Any?> {
    val user = user()
    val today = state.myPage.today()
    val days = state.myPage.signDays[user.id] ?: emptySet<LocalDate>()
    var run = 0
    var day = if (today in days) today else today.minusDays(1)
    while (day in days) { run++; day = day.minusDays(1) }
    return linkedMapOf(
        "continue_times" to run, "today_sign" to (today in days),
        "sign_days" to days.filter { it.year == today.year && it.month == today.month }.sorted().map { it.dayOfMonth.toString() },
        "score_display" to user.score.toString(), "date" to today.format(DAY)
    )
}

/** One sign-in a day; it adds seed.daily_sign_score to the score and counts for the "sign" task. */
private fun Call.sign(): String {
    val user = user()
    val today = state.myPage.today()
    if (!state.myPage.signDays.getOrPut(user.id) { HashSet() }.add(today))
        throw ApiError(StandInServer.FAILED, "you have already signed in today")
    user.score += seed.daily_sign_score
    state.myPage.taskDone(user, "sign")
    return "signed in"
}

/** bean/Mission with its MissionItems. */
private fun Call.tasksForToday(): Map<String, Any?> {
    val user = user()
    return linkedMapOf(
        "items" to seed.daily_tasks.map {
            linkedMapOf("desc" to it.desc, "id" to it.id, "name" to it.name, "score" to it.score.toString(),
                "state" to state.myPage.taskState(user, it))
        },
        "max_score" to seed.daily_tasks.sumOf { it.score }.toString()
    )
}

private fun Call.taskReward(): String {
    val user = user()
    val task = seed.daily_tasks.firstOrNull { it.id == req("id") } ?: throw ApiError(StandInServer.FAILED, "no such task")
    state.myPage.reward(user, task)
    return "rewarded"
}
