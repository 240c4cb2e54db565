// Stand-in for the app's backend (BuildConfig.SERVERS_URL), which can't be had: one small HTTP server on 127.0.0.1
// with in-memory state, answering the endpoints the app calls in the envelope that common.base.BaseResponse reads
// ({"code":200,"msg":"...","data":...}). The start command and the tests start it on a free port and point the app
// at it with the system property "cloudphone.servers.url". Each *Api.kt file beside this one installs the
// endpoints of one area.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/** A request the backend refuses, with the message the app shows. */
class Refused(val msg: String, val code: Int = 500) : Exception(msg)

class Request(val params: Map<String, String>, val query: Map<String, String>, val body: String, val user: User?) {
    fun json(): JsonElement = JsonParser.parseString(body.ifEmpty { "null" })

    /** The signed-in user, or a refusal that sends the app back to login. */
    fun user(): User = user ?: throw Refused("登录已失效，请重新登录", 401)
}

/** A field of a JSON body, or null when it is missing or JSON null. */
fun JsonObject.field(name: String): JsonElement? = get(name)?.takeUnless { it.isJsonNull }

fun JsonObject.text(name: String) = field(name)?.asString

/** [getOrPut] under the map's lock: the state each area keeps beside a backend is read from the test's thread too. */
fun <K, V> MutableMap<K, V>.lockedGetOrPut(key: K, make: () -> V): V = synchronized(this) { getOrPut(key, make) }

/** One page (pageNum from 1, pageSize in the request's body) of [items]; a page past the last is empty. */
fun <T> page(request: Request, items: List<T>, data: (T) -> Map<String, Any?>): Map<String, Any?> {
    val body = request.json().asJsonObject
    val size = body["pageSize"].asInt
    val from = (body["pageNum"].asInt - 1) * size
    return mapOf("rows" to items.drop(from).take(size).map(data), "totalPage" to (items.size + size - 1) / size)
}

class User(val id: Int, var phoneNumber: String) {
    val uuid: String = UUID.nameUUIDFromBytes("user$id".toByteArray()).toString()
    var password: String? = null
    var nickName = "用户" + phoneNumber.takeLast(4)
    var sex = "0"
    var avatar = ""
    var isMic = "1"
    var isCamera = "1"
    var isVoice = "1"
    var isFull = "0"
    var authorizeCount = 1
    var token: String? = null
    var loginDate = ""
    /** The third-party accounts bound to this user: login type (1 QQ, 2 WeChat) to union id. */
    val unionIds = HashMap<Int, String>()
}

class Backend {
    companion object {
        val gson: Gson = GsonBuilder().serializeNulls().create()
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        fun now(): String = time.format(Date())
    }

    private val routes = ArrayList<Triple<String, Regex, (Request) -> Any?>>()
    private val contexts = ArrayList<Pair<String, (HttpExchange) -> Unit>>()
    private lateinit var server: HttpServer

    val users = ArrayList<User>()
    /** The last verification code sent to each phone number (what the user reads off the SMS). */
    val smsCodes = HashMap<String, String>()
    /** The users' cloud phones, their own groups (group 0, the default group, is every user's), the home banners and the
     * last screenshot task id (PhoneApi.kt).
     */
    val phones = ArrayList<Phone>()
    val groups = ArrayList<Group>()
    val banners = ArrayList<Banner>()
    var screenshotTasks = 0L
    /** App versions published, config values by key, messages, reminders (UserApi.kt); the object store's files by key. */
    val versions = ArrayList<AppVersion>()
    val sysConfig = HashMap<String, String>()
    val messages = ArrayList<Message>()
    val reminders = ArrayList<Reminder>()
    val objects = HashMap<String, ByteArray>()
    /** The upload signatures handed out, which the object store accepts. */
    val ossSignatures = HashSet<String>()

    val url get() = "http://127.0.0.1:${server.address.port}/"

    fun route(method: String, path: String, handler: (Request) -> Any?) {
        val pattern = Regex("/" + path.replace(Regex("\\{(\\w+)\\}"), "(?<$1>[^/]+)"))
        routes.add(Triple(method, pattern, handler))
    }

    /** A path prefix answered with plain bytes, not in the envelope (images, the object store). */
    fun context(path: String, handler: (HttpExchange) -> Unit) {
        contexts.add(path to handler)
    }

    fun start(): Backend {
        LoginApi.install(this)
        PhoneApi.install(this)
        PhoneActionApi.install(this)
        UserApi.install(this)
        PayApi.install(this)
        UploadApi.install(this)
        MineApi.install(this)
        ControlApi.install(this)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange -> answer(exchange) }
        contexts.forEach { (path, handler) -> server.createContext(path) { exchange -> synchronized(this) { handler(exchange) } } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    fun userByToken(token: String?) = users.firstOrNull { it.token != null && it.token == token }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery?.split("&")?.filter { it.contains("=") }
            ?.associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") } ?: emptyMap()
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val envelope = synchronized(this) {
            try {
                val route = routes.firstOrNull { it.first == exchange.requestMethod && it.second.matches(path) }
                    ?: throw Refused("接口不存在：$path", 404)
                val match = route.second.matchEntire(path)!!
                val params = Regex("\\(\\?<(\\w+)>").findAll(route.second.pattern).associate { name ->
                    name.groupValues[1] to match.groups[name.groupValues[1]]!!.value
                }
                val user = userByToken(exchange.requestHeaders.getFirst("Authorization"))
                mapOf("code" to 200, "msg" to "操作成功", "data" to route.third(Request(params, query, body, user)))
            } catch (e: Refused) {
                mapOf("code" to e.code, "msg" to e.msg, "data" to null)
            }
        }
        sendJson(exchange, envelope)
    }

    /** Answers the exchange with [answer] as JSON. */
    fun sendJson(exchange: HttpExchange, answer: Any) {
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
