// Part of the backend stand-in (see Backend.kt): the users' cloud phones and groups, the home banner, the
// welfare phone and screenshots. The images it hands out (screenshots, banners) are small PNGs it draws itself.
package backend

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Date
import javax.imageio.ImageIO

/**
 * A cloud phone of one user. deviceTag picks the SDK that controls it: "01" Baidu, "02" the project's own,
 * "03" Huawei. It expires at endTime; screenshot is the URL of its last screenshot.
 */
class Phone(
    val id: Long, var user: User, var instanceCode: String, var name: String, var groupId: Int, val deviceTag: String,
    val startTime: Date, var endTime: Date, var vipCode: String, var vipName: String
) {
    var deviceVersionCode = "V10"
    var maintenanceStatus = 0
    /** Marks a phone sold beyond its host's capacity; the real server may also send it as null. */
    var overSoldDevice: Boolean? = false
    var screenshot: String? = null
    /** The phone the user received as the registration welfare. */
    var welfare = false
    /** The user it is authorised to until authorizedUntil (MineApi.kt): that user's lists show it too, as authorised. */
    var authorizedTo: User? = null
    var authorizedUntil = Date(0)

    val channelCode get() = channelOf(deviceTag)
    val deviceVersionName get() = versionNameOf(deviceVersionCode)
    val expireSeconds get() = maxOf(0L, (endTime.time - System.currentTimeMillis()) / 1000)

    fun isAuthorizedTo(user: User?) = user != null && authorizedTo == user && authorizedUntil.after(Date())
}

/** The channel that serves phones of a device tag. */
fun channelOf(deviceTag: String) = when (deviceTag) { "02" -> "intelligent"; "03" -> "huawei"; else -> "baidu" }

/** The name of a system (device version code), as the lists show it: V10 is 安卓10. */
fun versionNameOf(deviceVersionCode: String) = "安卓" + deviceVersionCode.removePrefix("V")

/** A group the user made; group 0, the default group, is not one of these. */
class Group(val id: Int, val user: User, var name: String)

/** A home banner: type and h5Url say what a tap opens (BannerUtils). */
class Banner(val type: Int, val h5Url: String? = null, val vipCode: String? = null)

/** Gives the user a phone, as a purchase would; the tests and the start command seed phones with it. */
fun Backend.addPhone(
    user: User, deviceTag: String = "01", days: Int = 30, groupId: Int = 0, name: String? = null,
    vipCode: String = "VIP6K", vipName: String = "星耀版"
): Phone {
    val id = phones.size + 1L
    val prefix = when (deviceTag) { "02" -> "SM"; "03" -> "HW"; else -> "VM" }
    val now = System.currentTimeMillis()
    val phone = Phone(id, user, prefix + "%08d".format(id), name ?: "云手机${phones.count { it.user == user } + 1}",
        groupId, deviceTag, Date(now), Date(now + days * 86_400_000L), vipCode, vipName)
    phones.add(phone)
    return phone
}

/** The user's own phone, by id or by instance code. */
fun Backend.ownPhone(user: User, id: Long) = phones.firstOrNull { it.user == user && it.id == id } ?: throw Refused("云手机不存在")

fun Backend.ownPhone(user: User, instanceCode: String) =
    phones.firstOrNull { it.user == user && it.instanceCode == instanceCode } ?: throw Refused("云手机不存在")

/** Makes a group of the user's own. */
fun Backend.addGroup(user: User, name: String) = Group((groups.maxOfOrNull { it.id } ?: 0) + 1, user, name).also { groups.add(it) }

object PhoneApi {
    const val DEFAULT_GROUP = "默认分组"

    fun install(backend: Backend) = with(backend) {
        route("GET", "api/app/instance/list") { request -> phonesOf(request.user()).map { phoneData(it, request.user()) } }
        route("GET", "api/app/group/v2/instance/list") { request ->
            val user = request.user()
            val own = phonesOf(user)
            (listOf(0 to DEFAULT_GROUP) + groups.filter { it.user == user }.map { it.id to it.name }).map { (id, name) ->
                mapOf("id" to id, "groupName" to name,
                    "instanceList" to own.filter { (if (it.user == user) it.groupId else 0) == id }.map { phoneData(it, user) })
            }
        }
        route("GET", "api/app/activity/banner") { _ ->
            banners.mapIndexed { i, banner ->
                mapOf("appImage" to "${url}images/banner-$i.png", "homeImage" to "${url}images/banner-$i.png",
                    "h5Url" to banner.h5Url, "type" to banner.type, "vipCode" to banner.vipCode, "customPackages" to null)
            }
        }
        // The registration welfare: one phone for each user, for a day.
        route("GET", "api/app/activity/regWelfare") { request ->
            mapOf("type" to 1, "isSuccess" to phones.none { it.user == request.user() && it.welfare })
        }
        route("POST", "api/app/activity/receive") { request ->
            val user = request.user()
            if (phones.any { it.user == user && it.welfare }) throw Refused("您已领取过福利")
            addPhone(user, days = 1).welfare = true
            null
        }
        route("GET", "api/app/remoteLoginReminder") { request ->
            // Each user signs in on one device here, so there is never a login elsewhere to tell of.
            request.user()
            null
        }
        // A screenshot is a task per phone; the stand-in's tasks finish at once (status "7").
        route("POST", "api/app/command/screenshot") { request ->
            val user = request.user()
            request.json().asJsonObject["instanceCodes"].asJsonArray.map { it.asString }.map { code ->
                val phone = phonesOf(user).firstOrNull { it.instanceCode == code } ?: throw Refused("云手机不存在")
                mapOf("taskId" to (if (phone.expireSeconds > 0) ++screenshotTasks else null), "instanceCode" to code, "url" to null)
            }
        }
        route("POST", "api/app/command/screenshot-info") { request ->
            val user = request.user()
            request.json().asJsonArray.map { it.asJsonObject }.filter { !it["taskId"].isJsonNull }.map { task ->
                val phone = phonesOf(user).firstOrNull { it.instanceCode == task["instanceCode"].asString }
                    ?: throw Refused("云手机不存在")
                phone.screenshot = "${url}images/${phone.instanceCode}-${task["taskId"].asLong}.png"
                mapOf("taskId" to task["taskId"].asLong, "instanceCode" to phone.instanceCode, "url" to phone.screenshot,
                    "taskStatus" to "7")
            }
        }
        context("/images/") { exchange ->
            val bytes = image(exchange.requestURI.path.substringAfterLast("/"))
            exchange.responseHeaders.add("Content-Type", "image/png")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    /** The user's own phones and those authorised to the user. */
    private fun Backend.phonesOf(user: User) = phones.filter { it.user == user || it.isAuthorizedTo(user) }

    /** The phone as [viewer] sees it: a phone authorised to the viewer is marked 1 and ends with the authorisation; one
     * its owner has authorised to another is marked 2. */
    fun phoneData(phone: Phone, viewer: User = phone.user): Map<String, Any?> {
        val endTime = if (viewer == phone.user) phone.endTime else phone.authorizedUntil
        return mapOf(
        "id" to phone.id, "userId" to phone.user.id, "instanceCode" to phone.instanceCode,
        "startTime" to Backend.time.format(phone.startTime), "endTime" to Backend.time.format(endTime),
        "expireTime" to Backend.time.format(endTime), "expireSeconds" to maxOf(0L, (endTime.time - System.currentTimeMillis()) / 1000),
        "screenshot" to phone.screenshot, "groupId" to phone.groupId, "customGroupId" to phone.groupId,
        "instanceName" to phone.name, "instanceId" to 100000 + phone.id, "vipCode" to phone.vipCode,
        "vipName" to phone.vipName, "deviceVersionCode" to phone.deviceVersionCode,
        "deviceVersionName" to phone.deviceVersionName, "maintenanceStatus" to phone.maintenanceStatus,
        "isAuthorized" to when { viewer != phone.user -> 1; phone.isAuthorizedTo(phone.authorizedTo) -> 2; else -> 0 },
        "customize" to "0", "overSoldDevice" to phone.overSoldDevice, "channelCode" to phone.channelCode
        )
    }

    /** A phone-shaped PNG whose colours follow its name, so each screenshot differs from the last. */
    private fun image(name: String): ByteArray {
        val image = BufferedImage(72, 128, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = Color(name.substringBefore("-").hashCode() or 0x404040)
        graphics.fillRect(0, 0, 72, 128)
        graphics.color = Color(name.hashCode())
        graphics.fillRect(8, 16, 56, 96)
        graphics.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
