// Stand-in for the app's backend server (not available here): its in-memory state (accounts,
// sessions, verification codes, counters), seeded from seed.json and changed by the endpoints.
package app.sytadex.shop.server

import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date

class Account(
    val id: Int,
    var mobile: String,
    var areaCode: String,
    var email: String,
    /** The MD5 the app sends; empty when the account has no login password. */
    var password: String,
    var nickname: String,
    var countryId: Int,
    val inviteCode: String,
    var parentId: Int,
    val createdAt: String
) {
    var role = "normal"
    var photo = ""
    var gender = ""
    var birthday = ""
    var signature = ""
    var financePwd = ""
    var score = 0
    var balanceCents = 0L
    var tpnsToken = ""
    val imUserSig: String = ServerState.randomHex(32)
    /** Collected records as "RecordType:id" (CountrySpu, Article, Post...). */
    val collections = LinkedHashSet<String>()
}

class SentCode(val purpose: String, val target: String, val code: String, val at: Long)

class Feedback(val userId: Int, val categoryId: Int, val content: String, val contact: String, val images: Int)

class ServerState(val seed: Seed) {
    companion object {
        private val random = SecureRandom()
        fun randomHex(n: Int) = (1..n).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")
        fun randomDigits(n: Int) = (1..n).map { '0' + random.nextInt(10) }.joinToString("")
        const val CODE_TTL_MS = 10 * 60 * 1000L
    }

    val startedAt = System.currentTimeMillis()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    fun date(millis: Long = System.currentTimeMillis()): String = synchronized(dateFormat) { dateFormat.format(Date(millis)) }

    val accounts = ArrayList<Account>()
    val sessions = HashMap<String, Int>()
    val codes = ArrayList<SentCode>()
    val feedbacks = ArrayList<Feedback>()
    val searchCounts = HashMap<String, Int>()
    val seckillBets = HashMap<Int, Int>()
    val articleViews = HashMap<Int, Int>()
    val myPage = MyPageBook(this)
    val shop = ShopBook(this)
    val accountBook = AccountBook(this)
    private var nextAccountId = 10001
    val wallet = WalletBook(this)
    val live = LiveBook(this)
    val community = Community(this)
    val orders = OrderBook(this)

    init {
        for (w in seed.hot_words) searchCounts[w.type + ":" + w.keyword.lowercase()] = w.count
        for (s in seed.seckill) seckillBets[s.id] = s.cur_bets
        for (a in seed.articles) articleViews[a.id] = a.views
    }

    // ---- countries ----
    fun country(id: Int?): SeedCountry? = seed.countries.firstOrNull { it.id == id }
    fun defaultCountry(): SeedCountry = country(seed.default_country_id) ?: seed.countries.first()
    fun countryByAreaCode(areaCode: String?): SeedCountry? =
        areaCode?.let { a -> seed.countries.firstOrNull { normArea(it.area_code) == normArea(a) } }

    // ---- accounts and sessions ----
    fun normArea(areaCode: String?) = (areaCode ?: "").trim().removePrefix("+")
    fun normMobile(mobile: String?) = (mobile ?: "").filter { it.isDigit() }
    fun normEmail(email: String?) = (email ?: "").trim().lowercase()

    /** By mobile (with its area code when one is given) or by e-mail. */
    fun findAccount(mobileOrEmail: String?, areaCode: String?): Account? {
        val key = mobileOrEmail?.trim() ?: return null
        if (key.isEmpty()) return null
        return if (key.contains('@')) accounts.firstOrNull { it.email == normEmail(key) }
        else accounts.firstOrNull {
            it.mobile == normMobile(key) && (areaCode.isNullOrEmpty() || normArea(it.areaCode) == normArea(areaCode))
        }
    }

    fun createAccount(mobile: String?, areaCode: String?, email: String?, password: String, countryId: Int,
                      parent: Account?, nickname: String? = null): Account {
        val m = normMobile(mobile)
        val e = normEmail(email)
        if (m.isEmpty() && e.isEmpty()) throw ApiError(StandInServer.FAILED, "a mobile number or an e-mail is needed")
        if (m.isNotEmpty() && findAccount(m, areaCode) != null) throw ApiError(StandInServer.FAILED, "this mobile number is already registered")
        if (e.isNotEmpty() && findAccount(e, null) != null) throw ApiError(StandInServer.FAILED, "this e-mail is already registered")
        var invite: String
        do invite = (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")
        while (accounts.any { it.inviteCode == invite })
        val name = nickname ?: if (m.isNotEmpty()) "User" + m.takeLast(4) else e.substringBefore('@')
        val area = if (m.isEmpty()) "" else "+" + normArea(areaCode ?: defaultCountry().area_code)
        return Account(nextAccountId++, m, area, e, password, name, countryId, invite, parent?.id ?: 0, date())
            .also { accounts.add(it) }
    }

    fun newSession(account: Account): String = randomHex(32).also { sessions[it] = account.id }
    fun accountForToken(token: String?): Account? = token?.let { sessions[it] }?.let { id -> accounts.firstOrNull { it.id == id } }
    fun accountById(id: Int): Account? = accounts.firstOrNull { it.id == id }

    // ---- verification codes (the "SMS/mail side" only logs them) ----
    fun sendCode(purpose: String, target: String): SentCode {
        val code = SentCode(purpose, target, randomDigits(6), System.currentTimeMillis())
        codes.add(code)
        println("[stand-in] verification code for $target ($purpose): ${code.code}")
        return code
    }

    /** Checks and uses up the last code sent to target for purpose. */
    fun useCode(purpose: String, target: String, code: String?) {
        val sent = codes.lastOrNull { it.purpose == purpose && it.target == target }
        if (sent == null || code.isNullOrEmpty() || sent.code != code.trim() ||
            System.currentTimeMillis() - sent.at > CODE_TTL_MS
        ) throw ApiError(StandInServer.FAILED, "the verification code is wrong or has expired")
        codes.remove(sent)
    }

    fun lastCode(mobileOrEmail: String): String? {
        val target = if (mobileOrEmail.contains('@')) normEmail(mobileOrEmail) else normMobile(mobileOrEmail)
        return codes.lastOrNull { it.target == target }?.code
    }

    // ---- catalogue ----
    fun category(id: Int): SeedCategory? = seed.categories.firstOrNull { it.id == id }
    fun childCategories(parentId: Int, type: Int?): List<SeedCategory> = seed.categories.filter {
        it.parent_id == parentId && (type == null || it.category_type == -1 || it.category_type == type)
    }

    /** The category and its ancestors, nearest first. */
    fun categoryPath(id: Int): List<SeedCategory> =
        generateSequence(category(id)) { c -> if (c.parent_id == 0) null else category(c.parent_id) }.toList()

    fun level(c: SeedCategory): Int = categoryPath(c.id).size

    fun goodsInCategory(g: SeedGoods, categoryId: Int) = categoryPath(g.category_id).any { it.id == categoryId }
    fun goods(id: Int): SeedGoods? = seed.goods.firstOrNull { it.id == id }
    fun goodsFor(country: SeedCountry): List<SeedGoods> =
        seed.goods.filter { it.countries.isEmpty() || country.id in it.countries }
    fun money(amount: Double, country: SeedCountry): String =
        String.format(java.util.Locale.US, "%.2f", amount * (country.currency_rate.toDoubleOrNull() ?: 1.0))

    fun countSearch(type: String, keyword: String) {
        val key = "$type:${keyword.trim().lowercase()}"
        searchCounts[key] = (searchCounts[key] ?: 0) + 1
    }
}

/**
 * One side of a relation of (first, second) account-id pairs, read and changed through the pairs:
 * the ids paired with [key], which stands first ([keyFirst]) or second.
 */
class RelatedIds(private val pairs: MutableSet<Pair<Int, Int>>, private val key: Int, private val keyFirst: Boolean) : AbstractMutableSet<Int>() {
    private fun pair(other: Int) = if (keyFirst) key to other else other to key
    private fun others() = pairs.filter { (if (keyFirst) it.first else it.second) == key }.map { if (keyFirst) it.second else it.first }
    override val size: Int get() = others().size
    override fun add(element: Int) = pairs.add(pair(element))
    override fun iterator(): MutableIterator<Int> = object : MutableIterator<Int> {
        private val ids = others().iterator()
        private var last = 0
        override fun hasNext() = ids.hasNext()
        override fun next() = ids.next().also { last = it }
        override fun remove() { pairs.remove(pair(last)) }
    }
}
