// Stand-in for the app's backend server (not available here): the live side's in-memory state:
// anchor applications, each anchor's live attributes (room, its settings and state), warehouse
// and shelf goods, followers, blacklist, gift income and fan contributions, and the replays that
// ended lives leave behind.
package app.sytadex.shop.server

class LiveApplication(val userId: Int, val images: Int, var status: String = "applying", var reason: String = "")

/** The live side of one anchor; its id is the anchor's account id. */
class LiveAnchor(val userId: Int, follows: MutableSet<Pair<Int, Int>>) {
    var subject = ""
    var cover = ""
    var encrypted = false
    /** MD5 of the room password, the form the app checks it in. */
    var passwordMd5 = ""
    var onlyMember = false
    var taught = false
    /** 3 = a selling live (goods and cart shown). */
    var liveType = 3
    var categoryId = 0
    /** 0 never live, 1 live now, 2 ended. */
    var status = 0
    var roomId = ""
    var pushUrl = ""
    var startedAt = 0L
    var totalDuration = 0
    var audiences = 0
    var chatCount = 0
    /** Gift income, in cents of the default currency. */
    var giftCents = 0L
    /** Fan ids: a view of the one follow relation (the community's (fan, idol) pairs). */
    val followers: MutableSet<Int> = RelatedIds(follows, userId, keyFirst = false)
    val blacklist = LinkedHashSet<Int>()
    /** Goods: country spu id -> "down" (warehouse), "up" (on the shelf) or "showing" (up and shown). */
    val goods = LinkedHashMap<Int, String>()
    /** Fan id -> gift value given, in cents. */
    val contributions = LinkedHashMap<Int, Long>()
}

/** A replay of an ended live. */
class LiveRecord(val id: Int, val anchorId: Int, val fieldId: String, val subject: String, val cover: String,
                 val duration: Int, val at: Long)

class LiveBook(val state: ServerState) {
    val applications = LinkedHashMap<Int, LiveApplication>()
    val anchors = LinkedHashMap<Int, LiveAnchor>()
    val records = ArrayList<LiveRecord>()
    private var nextRecordId = 1

    /** An account is an anchor when its role is above "normal" (the app opens the anchor home only then). */
    fun isAnchor(a: Account) = a.role != "normal"

    fun anchor(a: Account): LiveAnchor = anchors.getOrPut(a.id) { LiveAnchor(a.id, state.community.follows) }
    fun anchorOrNull(id: Int): LiveAnchor? = state.accountById(id)?.takeIf { isAnchor(it) }?.let { anchor(it) }

    /** The replay's chat group, which viewers of the replay join. */
    fun group(r: LiveRecord) = "record_${r.id}"

    /** Keeps the replay and opens its chat group on the IM service (here the in-process IM stand-in). */
    fun record(anchor: LiveAnchor, duration: Int): LiveRecord {
        val r = LiveRecord(nextRecordId++, anchor.userId, "field_" + ServerState.randomHex(16), anchor.subject, anchor.cover,
            duration, System.currentTimeMillis())
        records.add(0, r)
        synchronized(com.tencent.imsdk.ImHub.lock) {
            com.tencent.imsdk.ImHub.groups.getOrPut(group(r)) { com.tencent.imsdk.ImHub.Group(group(r), "AVChatRoom", r.subject, "administrator") }
        }
        return r
    }
}
