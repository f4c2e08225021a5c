// Stand-in for the app's backend server (not available here): the seed data model, read with Gson
// from stubs/server/seed.json. Every property has a default, so Gson keeps defaults for absent fields.
package app.sytadex.shop.server

import com.google.gson.Gson
import java.io.File

class SeedCountry(
    val id: Int = 0, val name: String = "", val code: String = "", val area_code: String = "",
    val currency: String = "", val currency_short: String = "", val currency_code: String = "",
    /** Seed prices are in the default country's currency; a price here is multiplied by this rate. */
    val currency_rate: String = "1", val flag: String = "", val zone_offset: Int = 0,
    val enabled: Boolean = true, val min_withdraw_amount: String = "10.00"
)

class SeedBanner(
    val id: Int = 0, val page: Int = 1, val banner_type: Int = 0, val title: String = "",
    val image: String = "", val record_id: Int = 0, val url: String = ""
)

class SeedMenu(val id: Int = 0, val name: String = "", val icon: String = "", val page_type: String = "", val record_id: String = "")

/** category_type -1 serves every category type (0 shop, 1 live). */
class SeedCategory(
    val id: Int = 0, val parent_id: Int = 0, val name: String = "", val image: String = "",
    val category_type: Int = -1, val allow_return: Boolean = true, val allow_exchange: Boolean = true
)

class SeedSku(
    val id: Int = 0, val price: Double = 0.0, val original_price: Double = 0.0, val vip_price: Double = 0.0,
    val store_amount: Int = 0, val image: String = "", val specs: Map<String, String> = emptyMap()
)

class SeedGoods(
    val id: Int = 0, val name: String = "", val short_name: String = "", val category_id: Int = 0,
    val image: String = "", val images: List<String> = emptyList(), val intro: String = "", val benefit: String = "",
    val unit: String = "pcs", val hot: Boolean = false, val vip_reward: Boolean = false,
    /** Coins given per purchase; goods with a value here are the coin-mall goods. */
    val score_usd: String = "",
    val sell_amount: Int = 0, val views: Int = 0, val comments: Int = 0, val collections: Int = 0,
    /** Country ids where it is sold; empty = every country. */
    val countries: List<Int> = emptyList(),
    val created_at: String = "2024-01-01 10:00:00",
    val skus: List<SeedSku> = emptyList()
)

/** A lucky-draw ("seckill") item; its window is relative to the server's start. */
class SeedSeckill(
    val id: Int = 0, val goods_id: Int = 0, val sku_id: Int = 0, val title: String = "", val cover: String = "",
    val spec: String = "", val bet_price: Double = 0.0, val price: Double = 0.0, val original_price: Double = 0.0,
    val total_bets: Int = 0, val cur_bets: Int = 0, val starts_in_hours: Double = -1.0, val lasts_hours: Double = 24.0
)

/** The wallet area's rules: cash-out fee, VIP prices (default currency) and days, inviter's and anchor's shares, share texts. */
class SeedWallet(
    val withdraw_rate: String = "0", val vip_price: Double = 0.0, val svip_price: Double = 0.0, val vip_days: Int = 365,
    val trail_price: Double = 0.0, val trail_days: Int = 7, val invite_reward_percent: Int = 0, val anchor_commission_percent: Int = 0,
    val poster_img: String = "", val share_url: String = "", val share_img: String = "",
    val shares: Map<String, SeedShare> = emptyMap()
)

class SeedShare(val share_title: String = "", val share_info: String = "")

class SeedPromotion(val id: Int = 0, val title: String = "", val images: List<String> = emptyList(), val goods_ids: List<Int> = emptyList())

class SeedArticleCategory(val id: Int = 0, val name: String = "", val image: String = "")

/** article_type 1 = article, 2 = post. */
class SeedArticle(
    val id: Int = 0, val title: String = "", val parent_id: Int = 0, val article_type: Int = 1,
    val content: String = "", val html: String = "", val images: List<String> = emptyList(),
    val video: String = "", val video_cover: String = "", val user_id: Int = 0, val nickname: String = "",
    val photo: String = "", val views: Int = 0, val thumbs: Int = 0, val collections: Int = 0,
    val comments: Int = 0, val hot: Boolean = false, val created_at: String = "2024-01-01 10:00:00"
)

class SeedHotWord(val keyword: String = "", val tag: String = "", val type: String = "goods", val count: Int = 0)

class SeedGoodsComment(
    val id: Int = 0, val goods_id: Int = 0, val nickname: String = "", val photo: String = "", val rank: Int = 5,
    val content: String = "", val images: List<String> = emptyList(), val created_at: String = "2024-01-01 10:00:00"
)

class SeedCourse(
    val id: Int = 0, val title: String = "", val image: String = "", val html_url: String = "", val video: String = "",
    val video_cover: String = "", val views: Int = 0
)

/** A business-school category and its courses. */
class SeedSchool(val id: Int = 0, val name: String = "", val courses: List<SeedCourse> = emptyList())

class SeedNamed(val id: Int = 0, val name: String = "")

class SeedAppVersion(
    val id: Int = 1, val name: String = "1.0.0", val number: Int = 1, val platform: String = "android",
    val is_force: Boolean = false, val updates: String = "", val url: String = "", val created_at: String = "2024-01-01 10:00:00"
)

/** A gift a viewer can send an anchor; its price is paid from the wallet balance. */
class SeedLiveGift(val id: Int = 0, val name: String = "", val image: String = "", val price_cents: Long = 0)

/** An activity (notice_type 6) or system (3, 7...) notice every account receives. */
class SeedNotice(val notice_type: Int = 3, val title: String = "", val content: String = "")

/** A daily task: done when its [event] happens that day ("sign": the daily sign-in); [score] coins on claiming. */
class SeedTask(val id: String = "", val name: String = "", val desc: String = "", val score: Int = 0, val event: String = "")

/** A bank a card can be bound to, in one country. */
class SeedBank(val id: Int = 0, val country_id: Int = 0, val name: String = "", val color: String = "#1E88E5")

/** A coupon: price off goods worth min_cost or more; score > 0 = exchangeable for that many coins. */
class SeedCouponTemplate(val id: Int = 0, val title: String = "", val price: Double = 0.0, val min_cost: Double = 0.0,
                         val score: Int = 0, val valid_days: Int = 30)

/** A delivery location level of a country (outside China); the last level lists its postcodes. */
class SeedLocation(val id: Int = 0, val parent_id: Int = 0, val country_id: Int = 0, val location_type: String = "",
                   val name: String = "", val postcodes: List<String> = emptyList())

class Seed(
    val countries: List<SeedCountry> = emptyList(),
    val default_country_id: Int = 0,
    val banners: List<SeedBanner> = emptyList(),
    val home_menus: List<SeedMenu> = emptyList(),
    val categories: List<SeedCategory> = emptyList(),
    val goods: List<SeedGoods> = emptyList(),
    val seckill: List<SeedSeckill> = emptyList(),
    val promotions: List<SeedPromotion> = emptyList(),
    val article_categories: List<SeedArticleCategory> = emptyList(),
    val articles: List<SeedArticle> = emptyList(),
    val hot_words: List<SeedHotWord> = emptyList(),
    val feedback_categories: List<SeedNamed> = emptyList(),
    val app_version: SeedAppVersion = SeedAppVersion(),
    /** Texts served by global_configs: user, rule, refund, ship, activity. */
    val html: Map<String, String> = emptyMap(),
    val im_sdk_id: Long = 0,
    val im_service_identifier: String = "",
    val wallet: SeedWallet = SeedWallet(),
    val live_gifts: List<SeedLiveGift> = emptyList(),
    val notices: List<SeedNotice> = emptyList(),
    val daily_tasks: List<SeedTask> = emptyList(),
    /** Coins a daily sign-in adds. */
    val daily_sign_score: Int = 0,
    val goods_comments: List<SeedGoodsComment> = emptyList(),
    val business_schools: List<SeedSchool> = emptyList(),
    val circle_categories: List<SeedNamed> = emptyList(),
    val circles: List<SeedCircle> = emptyList(),
    val post_tags: List<SeedPostTag> = emptyList(),
    val community_users: List<SeedPerson> = emptyList(),
    val feed_posts: List<SeedFeedPost> = emptyList(),
    /** Goods linked to an article, by article id. */
    val article_goods: Map<String, List<Int>> = emptyMap(),
    val banks: List<SeedBank> = emptyList(),
    val coupon_templates: List<SeedCouponTemplate> = emptyList(),
    val logistics_locations: List<SeedLocation> = emptyList(),
    val refund_reasons: List<SeedNamed> = emptyList(),
    val return_reasons: List<SeedNamed> = emptyList(),
    val exchange_reasons: List<SeedNamed> = emptyList(),
    /** Where returned and exchanged goods go back to: name, mobile, address. */
    val after_sale_address: Map<String, String> = emptyMap()
) {
    companion object {
        const val PATH = "stubs/server/seed.json"

        /**
         * Reads the seed: the file named by the system property standin.seed, else stubs/server/seed.json
         * under the working directory (the project root under Maven) or one of its parents, else the
         * class path resource /stubs/server/seed.json.
         */
        fun load(): Seed {
            val text = System.getProperty("standin.seed")?.let { File(it).readText() }
                ?: generateSequence(File("").absoluteFile) { it.parentFile }
                    .map { File(it, PATH) }.firstOrNull { it.isFile }?.readText()
                ?: Seed::class.java.getResourceAsStream("/$PATH")?.use { String(it.readBytes(), Charsets.UTF_8) }
                ?: throw IllegalStateException("stand-in server: $PATH not found (working dir ${File("").absolutePath})")
            return parse(text)
        }

        fun parse(json: String): Seed = Gson().fromJson(json, Seed::class.java)
    }
}
