// Stand-in for the app's backend server (not available here): start-up endpoints (country
// bootstrap, agreement texts, app version, feedback). One small function per endpoint.
package app.sytadex.shop.server

internal fun StandInServer.installStartRoutes() {
    route("countries/cur_country") { it.curCountry() }
    route("countries/list") { it.openCountries() }
    route("countries/list_all") { it.allCountries() }
    route("global_configs/get_user_html") { it.configText("user") }
    route("global_configs/get_rule_html") { it.configText("rule") }
    route("global_configs/get_refund_html") { it.configText("refund") }
    route("global_configs/get_ship_html") { it.configText("ship") }
    route("global_configs/get_activity_info") { it.configText("activity") }
    route("app_versions/latest") { it.latestVersion() }
    route("feedback_categories/list") { it.feedbackCategories() }
    route("feedbacks/add") { it.addFeedback() }
}

/** The asked country, else the signed-in account's, else the default; base_url = this server. */
private fun Call.curCountry() = countryBean(country())

/** The countries open for registration. */
private fun Call.openCountries() = seed.countries.filter { it.enabled }.map { countryBean(it) }

private fun Call.allCountries() = seed.countries.map { countryBean(it) }

private fun Call.configText(key: String): String =
    seed.html[key] ?: throw ApiError(StandInServer.FAILED, "no $key text is configured")

private fun Call.latestVersion() = seed.app_version.let {
    linkedMapOf(
        "created_at" to it.created_at, "id" to it.id, "name" to it.name, "number" to it.number, "platform" to it.platform,
        "updated_at" to it.created_at, "is_force" to it.is_force, "updates" to it.updates, "url" to it.url
    )
}

private fun Call.feedbackCategories() = seed.feedback_categories.map {
    linkedMapOf(
        "created_at" to SEED_DATE, "deleted" to false, "false" to false, "id" to it.id, "name" to it.name,
        "updated_at" to SEED_DATE, "is_select" to false
    )
}

private fun Call.addFeedback(): String {
    val user = user()
    val content = req("content")
    val category = int("feedback_category_id", int("category_id", 0))
    if (category != 0 && seed.feedback_categories.none { it.id == category })
        throw ApiError(StandInServer.FAILED, "unknown feedback category")
    state.feedbacks.add(Feedback(user.id, category, content, str("contact") ?: "", files.size))
    return "thank you for your feedback"
}
