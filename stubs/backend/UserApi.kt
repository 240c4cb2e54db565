// Part of the backend stand-in (see Backend.kt): the signed-in user's info, app config values, version check,
// reminders, unread messages, and the upload signature with the object store it is good for (a plain stand-in
// for Aliyun OSS: one bucket, path-style as the OSS SDK addresses an IP endpoint, /<bucket>/<key>; it keeps
// what is PUT under its key and serves it back).
package backend

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** A published app version; fileKey is the APK's key in the object store. */
class AppVersion(val versionCode: Int, val version: String, val content: String, val forceUpdate: Int = 0) {
    val fileKey = "app/cloudphone_$version.apk"
}

class Message(val user: User, val title: String, val content: String) {
    val time = Backend.now()
    var read = false
}

/** A reminder shown once to each user on the main screen. */
class Reminder(val id: Int, val title: String, val content: String, val url: String? = null, val activityType: Int = 0) {
    val shownTo = HashSet<Int>()
}

object UserApi {
    private const val ACCESS_ID = "stand-in"
    /** The bucket the app uploads to. */
    const val BUCKET = "nordanix-prod"
    private val signKey = SecretKeySpec("stand-in object store".toByteArray(), "HmacSHA1")

    fun install(backend: Backend) = with(backend) {
        route("GET", "api/app/user/info") { request -> LoginApi.userData(request.user()) }
        route("POST", "api/app/user/update") { request ->
            val user = request.user()
            val body = request.json().asJsonObject
            body.field("nickName")?.let { user.nickName = it.asString }
            body.field("avatar")?.let { user.avatar = it.asString }
            body.field("isVoice")?.let { user.isVoice = it.asString }
            body.field("isMic")?.let { user.isMic = it.asString }
            body.field("isCamera")?.let { user.isCamera = it.asString }
            body.field("isFull")?.let { user.isFull = it.asString }
            body.field("authorizeCount")?.let { user.authorizeCount = it.asInt }
            null
        }
        route("GET", "api/common/getSysConfigByConfigKey") { request -> sysConfig[request.query["configKey"]] }
        // The newest version above the app's, or nothing when the app is up to date.
        route("POST", "api/app/version/check") { request ->
            val current = request.json().asJsonObject["versionCode"].asInt
            versions.filter { it.versionCode > current }.maxByOrNull { it.versionCode }?.let {
                mapOf("id" to it.versionCode, "version" to it.version, "versionCode" to it.versionCode,
                    "channelCode" to "official", "fileUrl" to "${url}$BUCKET/${it.fileKey}", "content" to it.content,
                    "forceUpdate" to it.forceUpdate)
            }
        }
        // The newest reminder, shown to each user the first time they ask.
        route("GET", "api/app/activity/reminder") { request ->
            val user = request.user()
            val reminder = reminders.maxByOrNull { it.id }
            mapOf("id" to (reminder?.id ?: 0), "title" to reminder?.title, "content" to reminder?.content,
                "imageUrl" to null, "url" to reminder?.url, "show" to (reminder?.shownTo?.add(user.id) ?: false),
                "activityType" to (reminder?.activityType ?: 0))
        }
        route("GET", "api/app/message/unread") { request ->
            val user = request.user()
            mapOf("count" to messages.count { it.user == user && !it.read })
        }
        // A signed upload policy for the user's files; the object store takes PUTs that carry its signature.
        route("GET", "api/app/upload/getSign") { request ->
            request.user()
            val expire = System.currentTimeMillis() / 1000 + 1800
            val policy = Base64.getEncoder().encodeToString(
                """{"expiration":"$expire","conditions":[["starts-with","${'$'}key","files/"]]}""".toByteArray())
            val signature = Base64.getEncoder().encodeToString(
                Mac.getInstance("HmacSHA1").apply { init(signKey) }.doFinal(policy.toByteArray()))
            ossSignatures.add(signature)
            mapOf("accessId" to ACCESS_ID, "policy" to policy, "signature" to signature, "dir" to "files/",
                "host" to "${url}$BUCKET", "expire" to expire.toString())
        }
        context("/$BUCKET/") { exchange ->
            val key = exchange.requestURI.path.removePrefix("/$BUCKET/")
            val signature = exchange.requestHeaders.getFirst("Authorization")?.substringAfter("OSS $ACCESS_ID:")
            val (status, bytes) = when {
                // A PUT is let in when its Authorization header carries any signature that getSign
                // has handed out, whatever the request. OSS is different: it computes the expected
                // signature from the request's own verb, headers and resource, and it rejects any
                // other signature.
                exchange.requestMethod == "PUT" && signature !in ossSignatures ->
                    403 to "<Error><Code>AccessDenied</Code><Message>签名无效</Message></Error>".toByteArray()
                exchange.requestMethod == "PUT" -> {
                    objects[key] = exchange.requestBody.readBytes()
                    // The ETag is the byte array's Java hash code. OSS instead returns the MD5 of
                    // the content for a simple upload, so a client that compares the ETag with the
                    // MD5 it computed itself will not find them equal.
                    exchange.responseHeaders.add("ETag", "\"${objects[key]!!.contentHashCode()}\"")
                    200 to ByteArray(0)
                }
                objects[key] == null -> 404 to "<Error><Code>NoSuchKey</Code></Error>".toByteArray()
                else -> 200 to objects[key]!!
            }
            exchange.responseHeaders.add("x-oss-request-id", key)
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }
}
