// Part of the backend stand-in (see Backend.kt): what opening and controlling a cloud phone asks of the backend.
// The connection token of a phone, in the form of its SDK ("01" Baidu/BgsSdk, "02" the project's own SDK, "03"
// Huawei) and the page reports. A "02" token carries the access key pair that the 02 SDK's
// servers gave this backend (smartAccount): the start command and the tests set the one their SdkServer accepts.
package backend

import java.util.UUID
import java.util.WeakHashMap

/** The access key pair of this backend's account with the 02 SDK's servers. */
class SmartAccount(val accessKey: String, val secretKey: String)

class ControlState {
    var smartAccount: SmartAccount? = null
}

private val states = WeakHashMap<Backend, ControlState>()
val Backend.control: ControlState get() = states.lockedGetOrPut(this) { ControlState() }

object ControlApi {
    fun install(backend: Backend) = with(backend) {
        route("POST", "api/app/instance/serverToken") { request ->
            val phone = usablePhone(request.user(), request.json().asJsonObject["instanceCode"].asString)
            val time = Backend.now()
            val answer = mutableMapOf<String, Any?>("startTime" to Backend.time.format(phone.startTime),
                "endTime" to Backend.time.format(phone.endTime), "instanceCode" to phone.instanceCode, "createAt" to time)
            when (phone.deviceTag) {
                // BgsSdk takes the token as the JSON of BDServerToken
                "01" -> answer["serverToken"] = Backend.gson.toJson(mapOf("serverToken" to newToken()))
                "02" -> {
                    val account = control.smartAccount ?: throw Refused("云手机连接服务暂不可用，请稍后再试")
                    answer["hsServerTokenVo"] = mapOf("productId" to "cloudphone", "podId" to "pod-${phone.id}",
                        "ak" to account.accessKey, "sk" to account.secretKey, "token" to newToken(), "uuid" to phone.user.uuid)
                }
                // the Huawei phone's control endpoint and a session on it
                else -> answer.putAll(mapOf("token" to newToken(), "serverToken" to newToken(), "sessionId" to newToken(),
                    "controlIp" to "10.8.${phone.id / 256}.${phone.id % 256}", "controlPort" to "${7000 + phone.id}",
                    "traceServer" to "10.8.0.1:7000"))
            }
            answer
        }
        route("POST", "api/app/report/page") { request ->
            request.user()
            null
        }
    }

    /** The user's own phone, in service: an expired phone or one under maintenance is refused. */
    private fun Backend.usablePhone(user: User, instanceCode: String): Phone {
        val phone = phones.firstOrNull { it.instanceCode == instanceCode } ?: throw Refused("云手机不存在")
        if (phone.user != user) throw Refused("无权操作该云手机")
        if (phone.expireSeconds <= 0) throw Refused("云手机已到期!")
        if (phone.maintenanceStatus > 0) throw Refused("云手机正在维护中，请维护结束后再连接!")
        return phone
    }

    private fun newToken() = UUID.randomUUID().toString().replace("-", "")
}
