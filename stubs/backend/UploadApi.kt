// Part of the backend stand-in (see Backend.kt): files sent to the users' cloud phones. getFileMd5 says from the
// object store (UserApi.kt) whether a file of that MD5 is already there, as the copy the phones fetch (fileUrl) and
// as the copy for Huawei phones (hwFileUrl, kept under files/hw/); instance/file has each chosen phone fetch the
// file from the store (an APK is installed), one history row per phone; file/list pages that history and
// deleteHistory deletes from it.
package backend

import okio.ByteString.Companion.toByteString
import java.util.WeakHashMap

/** A file sent to one phone: status 2 when the phone got it (and installed an APK), 3 when it could not fetch it. */
class SentFile(val id: Int, val phone: Phone, val fileName: String, val fileUrl: String?, val packageName: String,
               val iconUrl: String?, val uuid: String?, val status: Int, val msg: String) {
    val time = Backend.now()
}

private val sentFilesOf = WeakHashMap<Backend, ArrayList<SentFile>>()

/** The files sent to the phones of all users, oldest first. */
val Backend.sentFiles: ArrayList<SentFile> get() = sentFilesOf.lockedGetOrPut(this) { ArrayList() }

object UploadApi {
    private const val HW_DIR = "files/hw/"

    fun install(backend: Backend) = with(backend) {
        route("POST", "api/app/upload/getFileMd5") { request ->
            request.user()
            val md5 = request.json().asJsonObject["fileMd5"].asString
            val held = objects.keys.filter { objects[it]!!.toByteString().md5().hex() == md5 }
            mapOf("fileMd5" to md5, "fileUrl" to held.firstOrNull { !it.startsWith(HW_DIR) }?.let { "$url${UserApi.BUCKET}/$it" },
                "hwFileUrl" to held.firstOrNull { it.startsWith(HW_DIR) }?.let { "$url${UserApi.BUCKET}/$it" })
        }
        // Huawei phones ("03") fetch hwFileUrl, the others fileUrl.
        route("POST", "api/app/instance/file") { request ->
            val user = request.user()
            val body = request.json().asJsonObject
            val chosen = body["instanceCodes"].asJsonArray.map { ownPhone(user, it.asString) }
            val apk = body.text("autoInstall") == "2"
            chosen.map { phone ->
                val fileUrl = body.text(if (phone.deviceTag == "03") "hwFileUrl" else "fileUrl")
                val fetched = fileUrl != null && objects.containsKey(fileUrl.removePrefix("$url${UserApi.BUCKET}/"))
                sentFiles.add(SentFile((sentFiles.maxOfOrNull { it.id } ?: 0) + 1, phone, body.text("fileName")!!, fileUrl,
                    body.text("packageName") ?: "", body.text("iconUrl"), body.text("uuid"), if (fetched) 2 else 3,
                    if (!fetched) "文件下载失败" else if (apk) "安装成功" else "上传成功"))
                mapOf("instanceCode" to phone.instanceCode, "uuid" to body.text("uuid"))
            }
        }
        route("POST", "api/app/instance/file/list") { request ->
            val user = request.user()
            val body = request.json().asJsonObject
            val codes = body.field("instanceCodes")?.asJsonArray?.map { it.asString } ?: body.text("instanceCode")?.let { listOf(it) }
            val rows = sentFiles.filter { it.phone.user == user && (codes == null || it.phone.instanceCode in codes) }.reversed()
            mapOf("total" to rows.size, "curPage" to body["pageNum"].asInt) + page(request, rows) {
                mapOf("id" to it.id, "userId" to user.id, "instanceCode" to it.phone.instanceCode, "taskId" to it.id.toString(),
                    "fileUrl" to it.fileUrl, "fileName" to it.fileName, "iconUrl" to it.iconUrl, "uuid" to it.uuid,
                    "status" to it.status, "msg" to it.msg, "createTime" to it.time, "updateTime" to it.time,
                    "packageName" to it.packageName)
            }
        }
        route("POST", "api/app/instance/file/deleteHistory") { request ->
            val user = request.user()
            val ids = request.json().asJsonObject["ids"].asJsonArray.map { it.asInt }
            sentFiles.removeAll { it.phone.user == user && it.id in ids }
            null
        }
    }
}
