// Stand-in for the app's backend server (not available here): the shop's in-memory state that its
// calls change (course views counted by business_schools/details); collections are kept on Account.
package app.sytadex.shop.server

class ShopBook(val state: ServerState) {
    val courseViews = HashMap<Int, Int>()

    init {
        for (s in state.seed.business_schools) for (c in s.courses) courseViews[c.id] = c.views
    }

    fun school(id: Int): SeedSchool? = state.seed.business_schools.firstOrNull { it.id == id }

    fun course(id: Int): Pair<SeedSchool, SeedCourse>? = state.seed.business_schools
        .firstNotNullOfOrNull { s -> s.courses.firstOrNull { it.id == id }?.let { s to it } }

    /** How many accounts keep this record ("Type:id") collected. */
    fun collectors(key: String) = state.accounts.count { key in it.collections }
}
