// Stand-in for the app's backend server (not available here): a small HTTP server on 127.0.0.1
// that answers the paths net/ApiService declares, in the BaseResponse envelope (data, msg,
// rt_code, success; rt_code 1 = success, 2 = session ended), from seed data (seed.json) and
// in-memory state (accounts, sessions, verification codes...). Written from the app's callers.
package app.sytadex.shop.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A failed call: answered as the envelope with this rt_code and msg, and data null. */
class ApiError(val code: Int, msg: String) : RuntimeException(msg)

/** A file part of a multipart body: only its name and size are kept. */
class Upload(val field: String, val fileName: String, val contentType: String, val size: Int)

/** One request, with its query, form and multipart text fields merged into [params]. */
class Call(
    val server: StandInServer,
    val method: String,
    val path: String,
    val params: Map<String, String>,
    val files: List<Upload>
) {
    val state: ServerState get() = server.state
    val seed: Seed get() = server.state.seed

    /** A parameter, or null when it is absent, empty or the text "null". */
    fun str(name: String): String? = params[name]?.trim()?.takeIf { it.isNotEmpty() && it != "null" }
    fun req(name: String): String = str(name) ?: throw ApiError(StandInServer.FAILED, "missing parameter: $name")
    fun int(name: String, def: Int = 0): Int = str(name)?.toIntOrNull() ?: def
    fun reqInt(name: String): Int = req(name).toIntOrNull() ?: throw ApiError(StandInServer.FAILED, "bad number: $name")

    /** The signed-in account; a missing or unknown session_token ends the session (rt_code 2). */
    fun user(): Account = userOrNull() ?: throw ApiError(StandInServer.SESSION_ENDED,
        if (str("session_token") == null) "please log in first" else "your session has ended, please log in again")
    fun userOrNull(): Account? = state.accountForToken(str("session_token"))

    /** The country the request is for: country_id, else the account's, else the default one. */
    fun country(): SeedCountry = state.country(str("country_id")?.toIntOrNull())
        ?: userOrNull()?.let { state.country(it.countryId) } ?: state.defaultCountry()

    /** One page of a list: page counts from 0 (the app's first page), limit defaults to [defLimit]. */
    fun <T> page(list: List<T>, defLimit: Int = 10): List<T> {
        val limit = int("limit", defLimit).let { if (it <= 0) defLimit else it }
        val page = int("page", 0).coerceAtLeast(0)
        return list.drop(page * limit).take(limit)
    }
}

class StandInServer(seed: Seed = Seed.load()) {
    companion object {
        const val SUCCESS = 1
        const val SESSION_ENDED = 2
        const val FAILED = 0
        const val NOT_FOUND = 404

        /** Lower-case hex MD5, the form the app sends passwords in. */
        fun md5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    val state = ServerState(seed)
    private val routes = HashMap<String, (Call) -> Any?>()
    private val lock = Any()
    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null

    /** Every request answered so far, as "METHOD path -> rt_code". */
    val requestLog: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    init {
        installStartRoutes()
        installShopRoutes()
        installAccountRoutes()
        installOrderRoutes()
        installWalletRoutes()
        installLiveRoutes()
        installMyPageRoutes()
        installCommunityRoutes()
    }

    /** Adds or replaces the handler of one path (no leading slash). The handler returns the data. */
    fun route(path: String, handler: (Call) -> Any?) {
        routes[path] = handler
    }

    /** The handler installed for a path, or null (so a later one can hand calls on to it). */
    fun handler(path: String): ((Call) -> Any?)? = routes[path]

    val port: Int get() = http?.address?.port ?: throw IllegalStateException("stand-in server not started")
    val baseUrl: String get() = "http://127.0.0.1:$port"

    fun start(): StandInServer {
        if (http != null) return this
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        server.createContext("/") { exchange -> serve(exchange) }
        server.createContext("/pages/goods/") { exchange -> serveGoodsPage(exchange) }
        val executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        server.executor = executor
        server.start()
        http = server
        pool = executor
        println("[stand-in] listening on $baseUrl")
        return this
    }

    fun stop() {
        http?.stop(0)
        pool?.shutdownNow()
        http = null
        pool = null
    }

    // ---- test hooks (methods on the server, not endpoints) ----

    /** The last verification code sent to a mobile number or an e-mail address, or null. */
    fun lastVerifyCode(mobileOrEmail: String): String? = synchronized(lock) { state.lastCode(mobileOrEmail) }

    /** Creates an account (password given in plain text; stored as the MD5 the app sends). */
    fun addAccount(
        mobile: String? = null,
        password: String = "",
        areaCode: String = state.defaultCountry().area_code,
        email: String? = null,
        nickname: String? = null
    ): Account = synchronized(lock) {
        state.createAccount(mobile, areaCode, email, if (password.isEmpty()) "" else md5(password), state.defaultCountry().id, null, nickname)
    }

    /** Opens a session for an account, as a login would; returns its session_token. */
    fun openSession(account: Account): String = synchronized(lock) { state.newSession(account) }

    /** The back office's review of an account's ID card: passes it with this name and number, or fails it. */
    fun reviewIdCard(account: Account, name: String?, number: String?): Unit = synchronized(lock) {
        val card = state.accountBook.idCards.getValue(account.id)
        card.state = if (name == null) "id_card_failed" else "id_card_success"
        card.name = name ?: ""
        card.number = number ?: ""
    }

    fun account(mobileOrEmail: String): Account? = synchronized(lock) { state.findAccount(mobileOrEmail, null) }

    // ---- HTTP plumbing ----

    private fun serve(exchange: HttpExchange) {
        try {
            val params = LinkedHashMap<String, String>()
            val files = ArrayList<Upload>()
            parseUrlEncoded(exchange.requestURI.rawQuery, params)
            val body = exchange.requestBody.readBytes()
            val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            when {
                type.startsWith("application/x-www-form-urlencoded") -> parseUrlEncoded(String(body, Charsets.UTF_8), params)
                type.startsWith("multipart/") -> parseMultipart(body, type, params, files)
            }
            val call = Call(this, exchange.requestMethod, exchange.requestURI.path.trim('/'), params, files)
            val reply = gson.toJson(answer(call)).toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        } catch (e: Exception) {
            e.printStackTrace()
            exchange.sendResponseHeaders(500, -1)
        } finally {
            exchange.close()
        }
    }

    /** The goods' description pages that goods/detail answers as detail_url. */
    private fun serveGoodsPage(exchange: HttpExchange) {
        val goods = synchronized(lock) { state.goods(exchange.requestURI.path.substringAfterLast('/').toIntOrNull() ?: 0) }
        val page = goods?.let { goodsPage(it).toByteArray(Charsets.UTF_8) }
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(if (page == null) 404 else 200, page?.size?.toLong() ?: -1)
        page?.let { p -> exchange.responseBody.use { it.write(p) } }
        exchange.close()
    }

    private fun answer(call: Call): Map<String, Any?> {
        val handler = routes[call.path]
        val envelope = if (handler == null) {
            envelope(null, NOT_FOUND, "stand-in server has no handler for ${call.path}")
        } else synchronized(lock) {
            try {
                envelope(handler(call), SUCCESS, "success")
            } catch (e: ApiError) {
                envelope(null, e.code, e.message ?: "")
            } catch (e: Exception) {
                e.printStackTrace()
                envelope(null, 500, "stand-in server error: $e")
            }
        }
        val line = "${call.method} ${call.path} -> ${envelope["rt_code"]}"
        requestLog.add(line)
        println("[stand-in] $line")
        return envelope
    }

    private fun envelope(data: Any?, code: Int, msg: String) =
        linkedMapOf("data" to data, "msg" to msg, "rt_code" to code, "success" to (code == SUCCESS))

    private fun parseUrlEncoded(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) return
        for (pair in text.split('&')) {
            if (pair.isEmpty()) continue
            val eq = pair.indexOf('=')
            val name = URLDecoder.decode(if (eq < 0) pair else pair.substring(0, eq), "UTF-8")
            val value = if (eq < 0) "" else URLDecoder.decode(pair.substring(eq + 1), "UTF-8")
            into.putIfAbsent(name, value)
        }
    }

    /** Text parts become parameters; file parts are kept as [Upload]s (and their file name as the parameter). */
    private fun parseMultipart(body: ByteArray, type: String, into: MutableMap<String, String>, files: MutableList<Upload>) {
        val boundary = type.substringAfter("boundary=", "").substringBefore(';').trim('"', ' ')
        if (boundary.isEmpty()) return
        val raw = String(body, Charsets.ISO_8859_1) // one char per byte, so offsets stay byte offsets
        for (chunk in raw.split("--$boundary")) {
            val part = chunk.removePrefix("\r\n")
            val split = part.indexOf("\r\n\r\n")
            if (split < 0) continue
            val headers = part.substring(0, split)
            val content = part.substring(split + 4).removeSuffix("\r\n")
            val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: continue
            val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
            val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            if (fileName != null) {
                val partType = headers.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim() ?: ""
                files.add(Upload(name, fileName, partType, content.length))
                into.putIfAbsent(name, fileName)
            } else {
                into.putIfAbsent(name, String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
            }
        }
    }
}
