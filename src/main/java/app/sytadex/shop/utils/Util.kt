/*
 * Holds app-wide helpers: vibrating, clearing stored login fields, loading a video's cover frame,
 * sharing, clipboard copy, time and progress formatting, push unregistering, and routing in-app
 * links. Sharing runs from showShare through get_share_url and falls back to copy when the channel
 * number has no platform. Links arrive either as a JSONObject (handlerScheme) or as an ACTION_VIEW
 * Intent (handlerIntent). Both read the same keys, branch on "function" and start the matching
 * activity with Anko's startActivity. Their game and live branches read MyApp.mToken and open
 * LoginAct3 instead when it is empty.
 */
package app.sytadex.shop.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Vibrator
import android.widget.ImageView
import android.widget.Toast
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.lvb.audience.AudienceActivity
import app.sytadex.shop.lvb.record.RecordVideoActivity
import app.sytadex.shop.lvb.util.TCUserMgr
import app.sytadex.shop.ui.activity.ArticleDetailAct
import app.sytadex.shop.ui.activity.GameAct
import app.sytadex.shop.ui.activity.GiftDetailAct
import app.sytadex.shop.ui.activity.GoodsDetailAct
import app.sytadex.shop.ui.activity.HelpGoodAct
import app.sytadex.shop.ui.activity.LoginAct3
import app.sytadex.shop.ui.activity.PostDetailAct
import app.sytadex.shop.ui.activity.SeckillDetailAct
import app.sytadex.shop.utils.language.LanguagesManager
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.instagram.Instagram
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import cn.sharesdk.whatsapp.WhatsApp
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tencent.android.tpush.XGPushManager
import com.vondear.rxtool.RxTool
import java.lang.reflect.ParameterizedType
import org.jetbrains.anko.startActivity
import org.json.JSONObject

object Util {

    /**
     * Returns the first type argument of the direct superclass of t's class. For an instance of
     * class X : Base<Foo>() it returns Foo::class.java. If the superclass is not parameterized,
     * the cast throws ClassCastException.
     */
    fun <T> getClass(t: Any): Class<T> {
        return (t.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
    }

    fun vibrator(context: Context, millisecond: Long) {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(millisecond)
    }

    /**
     * Each key is removed in its own edit and committed synchronously, so every removal is written
     * before the next line runs; keys not listed here stay in the preferences.
     */
    fun clearPre() {
        Preference.preference.edit().remove(PreConst.TOKEN).commit()
        Preference.preference.edit().remove(PreConst.MOBILE).commit()
        Preference.preference.edit().remove(PreConst.EMAIL).commit()
        Preference.preference.edit().remove(PreConst.LOGIN_PLAT).commit()
        Preference.preference.edit().remove(PreConst.HAS_PAY_PWD).commit()
        Preference.preference.edit().remove(PreConst.ROLE).commit()
        Preference.preference.edit().remove(PreConst.LIVE_TOKEN).commit()
        Preference.preference.edit().remove(PreConst.LIVE_USER_ID).commit()
        Preference.preference.edit().remove(PreConst.ACCOUNT).commit()
        Preference.preference.edit().remove(PreConst.HAS_MOBILE).commit()
        Preference.preference.edit().remove(PreConst.PARENT_CODE).commit()
        Preference.preference.edit().remove(PreConst.HAS_LOGIN_PWD).commit()
        Preference.preference.edit().remove(PreConst.USER_ID).commit()
    }

    /**
     * Glide's frame option takes microseconds, so 1000000 asks for the frame one second into the
     * video, cropped to fill the view.
     */
    internal fun loadFirstFrameCover(url: String, imageView: ImageView) {
        Glide.with(MyApp.instance)
                .setDefaultRequestOptions(
                        RequestOptions()
                                .frame(1000000)
                                .centerCrop())
                .load(url)
                .into(imageView)
    }

    /**
     * 给分享链接添加语言参数
     */
    private fun get_share_url(url: String): String {
        // The parameter is always joined with '&', so the URL must already carry a query:
        // "…/item?id=5" becomes "…/item?id=5&lang=<code>". Any URL already containing "&lang" is
        // returned unchanged, so calling this twice adds nothing more.
        return if (url.contains("&lang")) {
            url
        } else {
            url + "&lang=" + LanguagesManager.getLanguageParams(MyApp.instance)
        }
    }

    /**
     * @param channel 1=WhatsApp,2=微信好友,3=朋友圈,4=Instagram
     */
    @SuppressLint("CheckResult")
    fun showShare(context: Context, channel: Int, title: String, text: String, url: String, imageUrl: String? = null, callback: PlatformActionListener? = null) {
        // Channels 1 to 4 map to platform names; any other number leaves null and takes the
        // clipboard branch below.
        val share_channel = when (channel) {
            1 -> WhatsApp.NAME
            2 -> Wechat.NAME
            3 -> WechatMoments.NAME
            4 -> Instagram.NAME
            else -> null
        }

        if (share_channel != null) {
            //打开分享菜单
            val oks = OnekeyShare()
            oks.setPlatform(share_channel)
            // Turns off SSO during authorization for this share.
            oks.disableSSOWhenAuthorize()

            // WhatsApp gets title, text and link joined by newlines in one text body. Instagram
            // gets only the image URL. The other platforms get title, text, image and the
            // language-tagged link both as title URL and as page URL.
            if (share_channel == WhatsApp.NAME) {
                oks.setTitle(title)
                oks.setText("$title\n$text\n${get_share_url(url)}")
            } else if (share_channel == Instagram.NAME) {
                oks.imageUrl = imageUrl
            } else {
                oks.setTitle(title)
                oks.setTitleUrl(get_share_url(url))
                oks.text = text
                oks.imageUrl = imageUrl
                oks.url = get_share_url(url)
            }

            // The listener is set only when one is given; otherwise the share runs with no result
            // callback.
            if (callback != null) {
                oks.setCallback(callback)
            }
            oks.show(context)
        } else {
            // Unmapped channels copy the link instead. The cast requires context to be an Activity
            // and throws ClassCastException otherwise.
            Util.copy(context as Activity, get_share_url(url))
        }
    }

    fun copy(act: Activity, text: String) {
        val clipboard = act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Stores the text as plain-text clip data under a fixed label, then confirms with a short
        // toast.
        val clipData = ClipData.newPlainText("Label", text)
        clipboard.setPrimaryClip(clipData)
        val toast = Toast.makeText(act, R.string.copy_success, Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * 格式化时间
     */
    fun formatTime(time: Int): String {
        // Splits a count of seconds: 3725 gives sec 5, min 2, hour 1, so "01:02:05". Below an hour
        // both branches print "00:MM:SS", e.g. 125 gives "00:02:05". Hours are not capped: 360000
        // gives "100:00:00".
        val sec = time % 60
        val min = time / 60 % 60
        val hour = time / 3600
        return if (hour > 0) String.format("%02d:%02d:%02d", hour, min, sec) else String.format("00:%02d:%02d", min, sec)
    }

    /**
     * Pads with one leading zero below ten: 7 gives "07", 12 gives "12".
     */
    fun twoDigits(n: Int): String = if (n >= 10) n.toString() else "0$n"

    /**
     * 注销推送账号
     */
    fun deleteAccount() {
        // Unregisters this device from XG push using RxTool's stored context.
        XGPushManager.unregisterPush(RxTool.getContext())
    }

    fun handlerScheme(context: Context, obj: JSONObject) {
        // Any "function" value not listed below matches no branch, so nothing opens. org.json's
        // getString and getBoolean throw JSONException when a key is missing.
        when (obj.getString("function")) {
            "article" -> {
                val type = obj.getString("article_type")
                // Integer.parseInt throws NumberFormatException when id is not numeric.
                val id = Integer.parseInt(obj.getString("id").toString())
                if (type.isNotEmpty()) {
                    // Type 1 opens ArticleDetailAct and type 2 opens PostDetailAct. Other numbers
                    // do nothing, and non-numeric text throws.
                    when (Integer.parseInt(type)) {
                        1 -> context.startActivity<ArticleDetailAct>("article_id" to id)
                        2 -> context.startActivity<PostDetailAct>("article_id" to id)
                    }
                }
            }
            "game" -> {
                if (MyApp.mToken.isNotEmpty()) {
                    context.startActivity<GameAct>("web_title" to context.getString(R.string.game),
                            "web_url" to "https://www.shop.example/game/index?session_token=${MyApp.mToken}&lang=${LanguagesManager.getLanguageParams(context)}")
                } else {
                    context.startActivity<LoginAct3>("login_type" to 1)
                }
            }
            "help" -> {
                // This branch opens without checking the token. The code is URL-encoded inside
                // web_url but passed unencoded as the "code" extra.
                context.startActivity<HelpGoodAct>("web_title" to context.resources.getString(R.string.help_good_title),
                        "web_url" to "https://www.shop.example/help_goods/index?session_token=${MyApp.mToken}&lang=${LanguagesManager.getLanguageParams(context)}&code=${Uri.encode(obj.getString("code"))}",
                        "code" to obj.getString("code"))
            }
            "live" -> {
                if (MyApp.mToken.isNotEmpty()) {
                    val roomId = obj.getString("room_id")
                    if (roomId != null)
                        // A "field" key opens the recording screen for the room. Otherwise a
                        // non-empty room that is not the current user's own ID opens the audience
                        // screen, and the user's own room opens nothing.
                        if (obj.has("field")) {
                            context.startActivity<RecordVideoActivity>("room_id" to obj.getString("room_id"),
                                    "record" to obj.getString("field"))
                        } else if (roomId.isNotEmpty())
                            if (roomId != TCUserMgr.getInstance().userId)
                                context.startActivity<AudienceActivity>("room_id" to obj.getString("room_id"))
                } else {
                    context.startActivity<LoginAct3>("login_type" to 1)
                }
            }
            "goods" -> {
                val vip = obj.getBoolean("vip_reward")
                val id = Integer.parseInt(obj.getString("id").toString())
                // vip_reward selects the gift screen over the ordinary goods screen; both receive
                // the same numeric goods_id.
                if (vip) {
                    context.startActivity<GiftDetailAct>("goods_id" to id)
                } else {
                    context.startActivity<GoodsDetailAct>("goods_id" to id)
                }
            }
            "skill" -> {
                context.startActivity<SeckillDetailAct>("seckill_detail_id" to Integer.parseInt(obj.getString("id").toString()))
            }
        }
    }

    fun handlerIntent(context: Context, intent: Intent?) {
        // Only VIEW intents with a data URI are routed; the keys match handlerScheme but are read
        // as URI query parameters.
        if (intent != null && Intent.ACTION_VIEW == intent.action) {
            val uri = intent.data
            if (uri != null) {
                val data = uri.getQueryParameter("function")

                when (data) {
                    "article" -> {
                        val type = uri.getQueryParameter("article_type")
                        // A missing or non-numeric id leaves the link unhandled.
                        val id = uri.getQueryParameter("id")?.toIntOrNull() ?: return
                        // A missing or empty article_type opens nothing. A non-numeric one makes
                        // Integer.parseInt throw.
                        if (!type.isNullOrEmpty()) {
                            when (Integer.parseInt(type)) {
                                1 -> context.startActivity<ArticleDetailAct>("article_id" to id)
                                2 -> context.startActivity<PostDetailAct>("article_id" to id)
                            }
                        }
                    }
                    "game" -> {
                        if (MyApp.mToken.isNotEmpty()) {
                            context.startActivity<GameAct>("web_title" to context.getString(R.string.game),
                                    "web_url" to "https://www.shop.example/game/index?session_token=${MyApp.mToken}&lang=${LanguagesManager.getLanguageParams(context)}")
                        } else {
                            context.startActivity<LoginAct3>("login_type" to 1)
                        }
                    }
                    "help" -> {
                        context.startActivity<HelpGoodAct>("web_title" to context.resources.getString(R.string.help_good_title),
                                "web_url" to "https://www.shop.example/help_goods/index?session_token=${MyApp.mToken}&lang=${LanguagesManager.getLanguageParams(context)}&code=${Uri.encode(uri.getQueryParameter("code"))}",
                                "code" to uri.getQueryParameter("code"))
                    }
                    "live" -> {
                        if (MyApp.mToken.isNotEmpty()) {
                            val roomId = uri.getQueryParameter("room_id")
                            if (roomId != null) {
                                val record = uri.getQueryParameter("field")
                                // Unlike handlerScheme, an empty field value does not count:
                                // "field=" falls through to the audience check.
                                if (!record.isNullOrEmpty())
                                    context.startActivity<RecordVideoActivity>("room_id" to roomId,
                                            "record" to record)
                                else if (roomId.isNotEmpty())
                                    if (roomId != TCUserMgr.getInstance().userId)
                                        context.startActivity<AudienceActivity>("room_id" to roomId)
                            }
                        } else {
                            context.startActivity<LoginAct3>("login_type" to 1)
                        }
                    }
                    "goods" -> {
                        // The value defaults to false when vip_reward is absent. A present value
                        // counts as true unless it is "false" or "0", ignoring case.
                        val vip = uri.getBooleanQueryParameter("vip_reward", false)
                        val id = uri.getQueryParameter("id")?.toIntOrNull() ?: return
                        if (vip) {
                            context.startActivity<GiftDetailAct>("goods_id" to id)
                        } else {
                            context.startActivity<GoodsDetailAct>("goods_id" to id)
                        }
                    }
                    "skill" -> {
                        // A missing or non-numeric id returns from the whole method before any
                        // activity starts.
                        context.startActivity<SeckillDetailAct>("seckill_detail_id" to (uri.getQueryParameter("id")?.toIntOrNull() ?: return))
                    }
                }
            }
        }
    }

    /**
     * 获取进度条进度
     */
    fun getActivityProgressBar(cur_bets: Int, total_bets: Int): Int {
        // Uses float division so partial progress isn't truncated early: 3 of 8 gives 37.5, which
        // becomes 37. A total of zero gives NaN (0 of 0), which becomes 0, or Infinity, which
        // becomes Int.MAX_VALUE.
        return (cur_bets.toFloat() / total_bets * 100.0f).toInt()
    }
}
