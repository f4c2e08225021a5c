// Stand-in for Tencent push TPNS/XG (not served): registration answers with this install's device
// token (random, kept in the app's preferences "xg_push_stand_in"); accounts are kept there too.
// Each operation also sends the matching FEEDBACK broadcast to the app's own XGPushBaseReceiver.
// Callbacks come on the main thread.
package com.tencent.android.tpush

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import java.security.SecureRandom

/**
 * Every operation here succeeds without contacting the Tencent push service. The callback only
 * ever gets onSuccess, never onFail. Each feedback broadcast carries error code 0, unlike the real
 * SDK, where registration can fail. Registration reports only the first stored account, and the
 * order of a HashSet decides which one that is.
 */
object XGPushManager {
    private const val PREFS = "xg_push_stand_in"
    private const val KEY_TOKEN = "token"
    private const val KEY_REGISTERED = "registered"
    private const val KEY_ACCOUNTS = "accounts"

    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun token(context: Context): String {
        val p = prefs(context)
        p.getString(KEY_TOKEN, null)?.let { return it }
        val bytes = ByteArray(20).also { SecureRandom().nextBytes(it) }
        val t = bytes.joinToString("") { "%02x".format(it) }
        p.edit().putString(KEY_TOKEN, t).apply()
        return t
    }

    private fun feedback(context: Context, kind: String, fill: Intent.() -> Unit) {
        val app = context.applicationContext
        val i = Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.packageName)
            .putExtra(XGPushBaseReceiver.EXTRA_KIND, kind).putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0)
        i.fill()
        app.sendBroadcast(i)
    }

    @JvmStatic
    fun registerPush(context: Context, callback: XGIOperateCallback?) {
        val t = token(context)
        prefs(context).edit().putBoolean(KEY_REGISTERED, true).apply()
        val account = prefs(context).getStringSet(KEY_ACCOUNTS, emptySet())!!.firstOrNull() ?: ""
        Handler(Looper.getMainLooper()).post { callback?.onSuccess(t, 0) }
        feedback(context, XGPushBaseReceiver.KIND_REGISTER) {
            putExtra(XGPushBaseReceiver.EXTRA_TOKEN, t); putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, account)
        }
    }

    @JvmStatic
    fun appendAccount(context: Context, account: String?) {
        if (account.isNullOrEmpty()) return
        val p = prefs(context)
        p.edit().putStringSet(KEY_ACCOUNTS, HashSet(p.getStringSet(KEY_ACCOUNTS, emptySet())!!) + account).apply()
        feedback(context, XGPushBaseReceiver.KIND_SET_ACCOUNT) { putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, account) }
    }

    @JvmStatic
    fun unregisterPush(context: Context) {
        prefs(context).edit().putBoolean(KEY_REGISTERED, false).remove(KEY_ACCOUNTS).apply()
        feedback(context, XGPushBaseReceiver.KIND_UNREGISTER) {}
    }
}
