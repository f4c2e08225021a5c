// Stand-in for the app's backend server (not available here): the account area's in-memory state
// beyond the Account itself: sign-in platform links, ID card records, bank cards, blacklists and
// the serials a verified step hands to the next step of a phone change or bind.
package app.sytadex.shop.server

class IdCard(val userId: Int, val front: String, val back: String, val at: String) {
    /** id_card_checking until the back office reviews it, then id_card_success or id_card_failed. */
    var state = "id_card_checking"
    var name = ""
    var number = ""
}

class BankCard(val id: Int, val userId: Int, val number: String, val mobile: String, val name: String,
               val bank: SeedBank?, val at: String)

class AccountBook(val state: ServerState) {
    /** "plat_type:plat_token" -> account id. */
    val platLinks = HashMap<String, Int>()
    val idCards = HashMap<Int, IdCard>()
    val bankCards = ArrayList<BankCard>()
    /** serial -> (account id, what it allows: "change_mobile" or "bind_mobile"). */
    val serials = HashMap<String, Pair<Int, String>>()
    private var nextCardId = 1

    fun platKey(type: String, token: String) = "$type:$token"

    fun addCard(user: Account, number: String, mobile: String, name: String, bank: SeedBank?): BankCard =
        BankCard(nextCardId++, user.id, number, mobile, name, bank, state.date()).also { bankCards.add(it) }

    fun cardsOf(user: Account) = bankCards.filter { it.userId == user.id }.asReversed()

    fun idCardState(user: Account) = idCards[user.id]?.state ?: "none"

    /** The account ids [user] has blacklisted: the community's blocks, which hide their posts too. */
    fun blacklist(user: Account): MutableSet<Int> = RelatedIds(state.community.blocks, user.id, keyFirst = true)

    fun newSerial(user: Account, allows: String): String =
        ServerState.randomHex(16).also { serials[it] = user.id to allows }

    /** Checks and uses up a serial handed out to this account for this step. */
    fun useSerial(user: Account, serial: String?, allows: String) {
        val s = serials[serial ?: ""]
        if (s == null || s.first != user.id || s.second != allows) throw ApiError(StandInServer.FAILED, "please verify again")
    }

    /** Ends every session of the account (after its phone number changes). */
    fun endSessions(user: Account) {
        state.sessions.entries.removeIf { it.value == user.id }
    }
}
