// Stand-in for the app's backend server (not available here): account endpoints (verification
// codes, registration, password, code and platform login, passwords, phone, profile, ID cards,
// bank cards, blacklist, my info, IM signature).
// One small function per endpoint.
package app.sytadex.shop.server

internal fun StandInServer.installAccountRoutes() {
    route("verify_codes/send_for_register") { it.sendRegisterCode() }
    route("verify_codes/send_for_login") { it.sendLoginCode() }
    route("v2_users/mobile_register") { it.mobileRegister() }
    route("users/mobile_register") { it.mobileRegister() }
    route("email_registers/mail_register") { it.emailRegister() }
    route("sessions/mobile_login") { it.mobilePasswordLogin() }
    route("sessions/email_login") { it.emailPasswordLogin() }
    route("v2_sessions/mobile_login") { it.mobileCodeLogin() }
    route("v2_sessions/email_login") { it.emailCodeLogin() }
    route("users/my_info") { it.userInfoBean(it.user()) }
    route("v2_users/my_info") { it.myInforBean(it.user()) }
    route("users/tim_user_sig") { it.imUserSig() }
    route("workers/tim_server_identifier") { it.imServiceIdentifier() }
    // sign-in platforms (WeChat)
    route("login_plats/get_user") { it.platUser() }
    route("verify_codes/send_for_bind_login_plat") { it.sendCodeFor("bind_plat") }
    route("v2_login_plats/mobile_bind_account") { it.platBind(mobile = true) }
    route("v2_login_plats/email_bind_account") { it.platBind(mobile = false) }
    // login password
    route("verify_codes/send_for_reset_login_pwd") { it.sendCodeFor("reset_login_pwd", mustExist = true) }
    route("users/reset_login_pwd") { it.resetLoginPwd() }
    route("users/modify_login_pwd") { it.modifyLoginPwd() }
    route("users/set_pwd") { it.setLoginPwd() }
    // payment password
    route("verify_codes/send_for_set_finance_pwd") { it.sendToSelf("set_finance_pwd"); CODE_SENT }
    route("v2_users/set_finance_pwd") { it.setFinancePwd() }
    route("users/modify_finance_pwd") { it.modifyFinancePwd() }
    route("verify_codes/send_for_reset_finance_pwd") { linkedMapOf("send_by" to it.sendToSelf("reset_finance_pwd")) }
    route("users/reset_finance_pwd") { it.resetFinancePwd() }
    // phone change and bind
    route("verify_codes/send_old_for_change_mobile") { it.sendToSelf("change_mobile_old", "mobile"); CODE_SENT }
    route("users/verify_code_for_change_mobile") { it.verifyOld("change_mobile_old", "change_mobile") }
    route("users/verify_pwd_for_change_mobile") { it.verifyPwdForChangeMobile() }
    route("verify_codes/send_new_for_change_mobile") { it.sendToNewMobile("change_mobile") }
    route("users/change_mobile") { it.setMobile("change_mobile") }
    route("verify_codes/send_old_for_bind_mobile") { it.sendToSelf("bind_mobile_old", "email"); CODE_SENT }
    route("users/verify_code_for_bind_mobile") { it.verifyOld("bind_mobile_old", "bind_mobile") }
    route("verify_codes/send_new_for_bind_mobile") { it.sendToNewMobile("bind_mobile") }
    route("users/bind_mobile") { it.setMobile("bind_mobile") }
    // profile
    route("users/set_photo") { it.setPhoto() }
    route("users/set_nickname") { it.setProfile("nickname", 12) { a, v -> a.nickname = v } }
    route("users/set_signature") { it.setProfile("signature", 18) { a, v -> a.signature = v } }
    route("users/set_gender") { it.setGender() }
    route("users/set_birthday") { it.setBirthday() }
    route("users/set_email") { it.setEmail() }
    route("users/set_parent") { it.setParent() }
    // ID cards
    route("id_cards/add") { it.addIdCard() }
    route("id_cards/my") { it.myIdCard() }
    // bank cards
    route("banks/list") { it.banks() }
    route("bank_cards/add") { it.addBankCard() }
    route("bank_cards/set") { it.addBankCard() }
    route("bank_cards/list_my") { c -> c.page(c.state.accountBook.cardsOf(c.user())).map { c.bankBean(it) } }
    route("bank_cards/my") { it.myBankCard() }
    route("bank_cards/delete") { it.deleteBankCard() }
    // blacklist
    route("users/blacklist") { it.blacklist() }
    route("users/move_out_black") { it.moveOutBlack() }
}

private const val CODE_SENT = "the verification code has been sent"

private fun fail(msg: String): Nothing = throw ApiError(StandInServer.FAILED, msg)

/** Where a code goes: the e-mail when send_by=email (or no mobile is given), else the mobile number. */
private fun Call.codeTarget(): String =
    if (str("send_by") == "email" || str("mobile") == null) state.normEmail(req("email")).also { if (!it.contains('@')) fail("invalid e-mail") }
    else state.normMobile(req("mobile")).also { if (it.length < 5) fail("invalid mobile number") }

private fun Call.sendRegisterCode(): String {
    val target = codeTarget()
    if (state.findAccount(target, str("area_code")) != null) fail("this account is already registered")
    state.sendCode("register", target)
    return "the verification code has been sent"
}

private fun Call.sendLoginCode(): String {
    state.sendCode("login", codeTarget())
    return "the verification code has been sent"
}

/** The inviter named by invite_code; an unknown non-empty code is refused. */
private fun Call.inviter(): Account? = str("invite_code")?.let { code ->
    state.accounts.firstOrNull { it.inviteCode.equals(code, true) } ?: fail("invite code not found")
}

private fun Call.signIn(account: Account): Map<String, Any?> {
    str("tpns_token")?.let { account.tpnsToken = it }
    return tokenBean(account, state.newSession(account))
}

private fun Call.mobileRegister(): Map<String, Any?> {
    val mobile = state.normMobile(req("mobile"))
    val areaCode = req("area_code")
    val password = req("password")
    if (state.findAccount(mobile, areaCode) != null) fail("this mobile number is already registered")
    val parent = inviter()
    state.useCode("register", mobile, str("verify_code"))
    val country = state.countryByAreaCode(areaCode) ?: country()
    return signIn(state.createAccount(mobile, areaCode, null, password, country.id, parent))
}

private fun Call.emailRegister(): Map<String, Any?> {
    val email = state.normEmail(req("email"))
    val password = req("password")
    val country = state.country(reqInt("country_id")) ?: fail("no such country")
    if (state.findAccount(email, null) != null) fail("this e-mail is already registered")
    val parent = inviter()
    state.useCode("register", email, str("verify_code"))
    return signIn(state.createAccount(null, null, email, password, country.id, parent))
}

private fun Call.checkPassword(account: Account?) {
    if (account == null) fail("this account is not registered")
    if (account.password.isEmpty()) fail("no login password is set, please log in with a verification code")
    if (!account.password.equals(req("password"), ignoreCase = true)) fail("wrong password")
}

private fun Call.mobilePasswordLogin(): Map<String, Any?> {
    val account = state.findAccount(req("mobile"), str("area_code"))
    checkPassword(account)
    return signIn(account!!)
}

private fun Call.emailPasswordLogin(): Map<String, Any?> {
    val account = state.findAccount(req("email"), null)
    checkPassword(account)
    return signIn(account!!)
}

/** Code login; a new number gets an account (without a login password). */
private fun Call.mobileCodeLogin(): Map<String, Any?> {
    val mobile = state.normMobile(req("mobile"))
    val areaCode = req("area_code")
    val existing = state.findAccount(mobile, areaCode)
    val parent = if (existing == null) inviter() else null
    state.useCode("login", mobile, str("verify_code"))
    val account = existing ?: state.createAccount(mobile, areaCode, null, "", (state.countryByAreaCode(areaCode) ?: country()).id, parent)
    return signIn(account)
}

private fun Call.emailCodeLogin(): Map<String, Any?> {
    val email = state.normEmail(req("email"))
    val existing = state.findAccount(email, null)
    val parent = if (existing == null) inviter() else null
    state.useCode("login", email, str("verify_code"))
    val account = existing ?: state.createAccount(null, null, email, "", country().id, parent)
    return signIn(account)
}

/** bean/ImUserSignBean for the signed-in account. */
private fun Call.imUserSig(): Map<String, Any?> {
    val user = user()
    return linkedMapOf(
        "identifier" to "user_${user.id}", "user_sig" to user.imUserSig, "photo" to user.photo,
        "sdk_id" to seed.im_sdk_id, "nickname" to user.nickname, "coverPic" to user.photo
    )
}

private fun Call.imServiceIdentifier(): Map<String, Any?> {
    user()
    return linkedMapOf("server_identifier" to seed.im_service_identifier)
}

private val Call.book: AccountBook get() = state.accountBook

private fun Call.passwordParam(name: String): String =
    req(name).also { if (it == StandInServer.md5("")) fail("the password is empty") }

// ---- sign-in platforms ----

/** A platform user: signed in when linked to an account, else has_user false (the app binds it). */
private fun Call.platUser(): Map<String, Any?> {
    val key = book.platKey(req("plat_type"), req("plat_token"))
    val account = book.platLinks[key]?.let { state.accountById(it) }
        ?: return linkedMapOf("has_user" to false, "session_token" to null, "role" to "", "country" to countryBean(country()),
            "account" to "", "has_mobile" to false, "user_id" to "")
    return signIn(account)
}

/** Sends a code for purpose to the mobile or e-mail given; mustExist refuses unknown accounts. */
private fun Call.sendCodeFor(purpose: String, mustExist: Boolean = false): String {
    val target = codeTarget()
    if (mustExist && state.findAccount(target, str("area_code")) == null) fail("this account is not registered")
    state.sendCode(purpose, target)
    return "the verification code has been sent"
}

/** Binds a platform user to the account of a mobile or e-mail (created when new) and signs in. */
private fun Call.platBind(mobile: Boolean): Map<String, Any?> {
    val key = book.platKey(req("plat_type"), req("plat_token"))
    if (book.platLinks.containsKey(key)) fail("this account is already bound")
    val target = if (mobile) state.normMobile(req("mobile")) else state.normEmail(req("email"))
    val areaCode = if (mobile) req("area_code") else null
    state.useCode("bind_plat", target, str("verify_code"))
    val account = state.findAccount(target, areaCode) ?: if (mobile)
        state.createAccount(target, areaCode, null, "", (state.countryByAreaCode(areaCode) ?: country()).id, null, str("plat_name"))
    else state.createAccount(null, null, target, "", country().id, null, str("plat_name"))
    book.platLinks[key] = account.id
    return signIn(account)
}

// ---- login password ----

private fun Call.resetLoginPwd(): String {
    val byEmail = str("type") == "email"
    val target = if (byEmail) state.normEmail(req("email")) else state.normMobile(req("mobile"))
    val account = state.findAccount(target, if (byEmail) null else str("area_code")) ?: fail("this account is not registered")
    val password = passwordParam("password")
    state.useCode("reset_login_pwd", target, str("verify_code"))
    account.password = password
    return "the login password has been reset"
}

private fun Call.modifyLoginPwd(): String {
    val user = user()
    val password = passwordParam("password")
    if (!user.password.equals(req("old_pwd"), true)) fail("wrong old password")
    user.password = password
    return "the login password has been changed"
}

private fun Call.setLoginPwd(): String {
    val user = user()
    if (user.password.isNotEmpty()) fail("a login password is already set")
    user.password = passwordParam("password")
    return "the login password has been set"
}

// ---- payment password (kept as the MD5 the app sends) ----

/** Sends a code to the signed-in account's own mobile, or e-mail (send_by, or [by]); answers where it went. */
private fun Call.sendToSelf(purpose: String, by: String? = null): String {
    val user = user()
    val sendBy = by ?: str("send_by") ?: if (user.mobile.isNotEmpty()) "mobile" else "email"
    val target = if (sendBy == "email") user.email else user.mobile
    if (target.isEmpty()) fail(if (sendBy == "email") "no e-mail is bound" else "no mobile number is bound")
    state.sendCode(purpose, target)
    return sendBy
}

private fun Call.useSelfCode(purpose: String, user: Account) {
    val target = if (str("send_by") == "email") user.email else user.mobile.ifEmpty { user.email }
    state.useCode(purpose, target, str("verify_code"))
}

private fun Call.financePwdDigits(): String =
    req("finance_pwd").also { if (!Regex("\\d{6}").matches(it)) fail("the payment password is 6 digits") }

/** This version of the call takes the password as typed; it is kept hashed like the others. */
private fun Call.setFinancePwd(): String {
    val user = user()
    if (user.financePwd.isNotEmpty()) fail("a payment password is already set")
    val pwd = financePwdDigits()
    useSelfCode("set_finance_pwd", user)
    user.financePwd = StandInServer.md5(pwd)
    return "the payment password has been set"
}

private fun Call.modifyFinancePwd(): String {
    val user = user()
    if (user.financePwd.isEmpty()) fail("no payment password is set")
    val pwd = passwordParam("finance_pwd")
    if (!user.financePwd.equals(req("old_pwd"), true)) fail("wrong payment password")
    user.financePwd = pwd.lowercase()
    return "the payment password has been changed"
}

private fun Call.resetFinancePwd(): String {
    val user = user()
    val pwd = passwordParam("finance_pwd")
    useSelfCode("reset_finance_pwd", user)
    user.financePwd = pwd.lowercase()
    return "the payment password has been reset"
}

/** Checks the payment password (MD5) of the signed-in account. */
private fun Call.checkFinancePwd(user: Account) {
    if (user.financePwd.isEmpty()) fail("please set a payment password first")
    if (!user.financePwd.equals(str("finance_pwd") ?: "", true)) fail("wrong payment password")
}

// ---- phone change and bind: verify the old side, get a serial, send to and set the new number ----

private fun Call.verifyOld(purpose: String, allows: String): Map<String, Any?> {
    val user = user()
    state.useCode(purpose, if (purpose.startsWith("bind")) user.email else user.mobile, str("verify_code"))
    return linkedMapOf("serial" to book.newSerial(user, allows))
}

private fun Call.verifyPwdForChangeMobile(): Map<String, Any?> {
    val user = user()
    if (user.password.isEmpty()) fail("no login password is set")
    if (!user.password.equals(req("password"), true)) fail("wrong password")
    return linkedMapOf("serial" to book.newSerial(user, "change_mobile"))
}

private fun Call.sendToNewMobile(allows: String): String {
    val user = user()
    book.useSerial(user, str("serial"), allows)
    val mobile = state.normMobile(req("mobile"))
    if (mobile.length < 5) fail("invalid mobile number")
    if (state.findAccount(mobile, str("area_code")) != null) fail("this mobile number is already registered")
    state.sendCode(allows, mobile)
    return "the verification code has been sent"
}

/** Sets the new number; a change ends the account's sessions (the user logs in again). */
private fun Call.setMobile(allows: String): String {
    val user = user()
    if (allows == "bind_mobile") {
        if (user.mobile.isNotEmpty()) fail("a mobile number is already bound")
        book.useSerial(user, str("serial"), allows)
    }
    val mobile = state.normMobile(req("mobile"))
    val areaCode = req("area_code")
    if (state.findAccount(mobile, areaCode) != null) fail("this mobile number is already registered")
    state.useCode(allows, mobile, str("verify_code"))
    book.serials.entries.removeIf { it.value == user.id to allows }
    user.mobile = mobile
    user.areaCode = "+" + state.normArea(areaCode)
    if (allows == "change_mobile") book.endSessions(user)
    return "the mobile number has been set"
}

// ---- profile ----

private fun Call.setPhoto(): Map<String, Any?> {
    val user = user()
    val file = files.firstOrNull { it.field == "photo" } ?: fail("no photo was sent")
    if (file.size == 0) fail("the photo is empty")
    user.photo = "${server.baseUrl}/uploads/${user.id}/${file.fileName}"
    return linkedMapOf("photo" to user.photo)
}

private fun Call.setProfile(name: String, max: Int, set: (Account, String) -> Unit): String {
    val user = user()
    val value = req(name)
    if (value.length > max) fail("$name is too long")
    set(user, value)
    return "saved"
}

private fun Call.setGender(): String {
    val gender = req("gender")
    if (gender != "male" && gender != "female") fail("unknown gender")
    user().gender = gender
    return "saved"
}

private fun Call.setBirthday(): String {
    val birthday = req("birthday")
    if (!Regex("\\d{4}[.-]\\d{1,2}[.-]\\d{1,2}").matches(birthday)) fail("invalid birthday")
    user().birthday = birthday
    return "saved"
}

private fun Call.setEmail(): String {
    val user = user()
    val email = state.normEmail(req("email"))
    if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) fail("invalid e-mail")
    state.findAccount(email, null)?.let { if (it !== user) fail("this e-mail is already registered") }
    user.email = email
    return "saved"
}

private fun Call.setParent(): String {
    val user = user()
    if (user.parentId != 0) fail("an inviter is already bound")
    val parent = inviter() ?: fail("please enter the invite code")
    if (parent === user) fail("you cannot invite yourself")
    user.parentId = parent.id
    return "saved"
}

// ---- ID cards: the back office reviews them (StandInServer.reviewIdCard) ----

private fun Call.addIdCard(): String {
    val user = user()
    val front = files.firstOrNull { it.field == "front" } ?: fail("the front photo is missing")
    val back = files.firstOrNull { it.field == "back" } ?: fail("the back photo is missing")
    val old = book.idCards[user.id]
    if (old != null && old.state != "id_card_failed") fail(if (old.state == "id_card_success") "already verified" else "under review")
    book.idCards[user.id] = IdCard(user.id, front.fileName, back.fileName, state.date())
    return "submitted, please wait for the review"
}

private fun Call.myIdCard(): Map<String, Any?> {
    val card = book.idCards[user().id]?.takeIf { it.state == "id_card_success" } ?: fail("not verified")
    return linkedMapOf(
        "address" to "", "birthday" to "", "encrypted_number" to card.number.take(3) + "*".repeat((card.number.length - 7).coerceAtLeast(0)) + card.number.takeLast(4),
        "name" to card.name, "nation" to "", "number" to card.number
    )
}

// ---- bank cards ----

private fun Call.banks() = seed.banks.filter { it.country_id == (str("community_id")?.toIntOrNull() ?: country().id) }.map {
    linkedMapOf("country_id" to it.country_id.toString(), "created_at" to SEED_DATE, "created_at_friendly" to SEED_DATE,
        "id" to it.id.toString(), "name" to it.name, "updated_at" to SEED_DATE, "updated_at_friendly" to SEED_DATE)
}

/** With a mobile: a card of the default kind (CN form); else holder name and a bank of the user's country. */
private fun Call.addBankCard(): String {
    val user = user()
    val number = req("number").filter { !it.isWhitespace() }
    if (!Regex("\\d{8,19}").matches(number)) fail("invalid card number")
    if (book.cardsOf(user).any { it.number == number }) fail("this card is already bound")
    val bank = str("bank_id")?.let { id -> seed.banks.firstOrNull { it.id.toString() == id } ?: fail("unknown bank") }
    if (bank == null && str("mobile") == null) fail("please choose a bank")
    if (bank != null && str("name") == null) fail("please enter the card holder's name")
    book.addCard(user, number, str("mobile") ?: "", str("name") ?: user.nickname, bank)
    return "the bank card has been bound"
}

private fun cardDisplay(number: String) = "**** **** **** " + number.takeLast(4)

/** bean/BankBean. */
private fun Call.bankBean(c: BankCard): Map<String, Any?> = linkedMapOf(
    "address" to "", "birthday" to "", "created_at" to c.at, "created_at_friendly" to c.at, "end_date" to "", "gender" to "",
    "id" to c.id, "name" to c.name, "nation" to "", "number" to cardDisplay(c.number), "start_date" to "", "updated_at" to c.at,
    "updated_at_friendly" to c.at, "user_id" to c.userId, "card_type" to "debit", "bank_name" to (c.bank?.name ?: "Bank card"),
    "color" to (c.bank?.color ?: "#1E88E5")
)

/** bean/MyBankBean: the newest card. */
private fun Call.myBankCard(): Map<String, Any?> {
    val c = book.cardsOf(user()).firstOrNull()
    return linkedMapOf("has_card" to (c != null), "card" to c?.let {
        linkedMapOf("id" to it.id.toString(), "user_id" to it.userId.toString(), "bank_id" to (it.bank?.id?.toString() ?: ""),
            "number" to it.number, "number_display" to cardDisplay(it.number), "mobile" to it.mobile, "name" to it.name,
            "bank_name" to (it.bank?.name ?: "Bank card"), "card_name" to (it.bank?.name ?: "Bank card"), "card_type" to "debit",
            "created_at" to it.at, "updated_at" to it.at, "created_at_friendly" to it.at, "updated_at_friendly" to it.at,
            "number_secret" to cardDisplay(it.number))
    })
}

private fun Call.deleteBankCard(): String {
    val user = user()
    val card = book.cardsOf(user).firstOrNull { it.id.toString() == str("id") } ?: fail("no such bank card")
    checkFinancePwd(user)
    book.bankCards.remove(card)
    return "the bank card has been unbound"
}

// ---- blacklist ----

private fun Call.blacklist() = page(book.blacklist(user()).toList().asReversed().mapNotNull { state.accountById(it) }).map {
    linkedMapOf("id" to it.id, "nickname" to it.nickname, "photo" to it.photo)
}

private fun Call.moveOutBlack(): String {
    if (!book.blacklist(user()).remove(reqInt("id"))) fail("not in the blacklist")
    return "removed from the blacklist"
}
