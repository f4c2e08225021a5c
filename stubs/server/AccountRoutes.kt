// Stand-in for the app's backend server (not available here): account endpoints (verification
// codes, registration, password and code login, my info, IM signature).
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
}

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
