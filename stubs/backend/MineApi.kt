// Part of the backend stand-in (see Backend.kt): the Mine screens' endpoints: the message centre (pages, read
// state), order records, authorising a phone to another user and its records, transferring phones to another
// account, the phones' proxy IP records, logout and cancelling an account.
package backend

import com.google.gson.JsonObject
import java.util.Date
import java.util.WeakHashMap
import backend.LoginApi.checkCode
import backend.LoginApi.userByPhone

/** An order as the order records list it; the tests (and a paid order, Backend.pay) add one with Backend.addOrder. */
class OrderRecord(val id: Int, val user: User, val packageName: String, val vipName: String, val buyCount: Int,
            val salePrice: Double, val orderType: Int, val orderTypeDesc: String, val orderDesc: String) {
    val orderNo = "XL" + System.currentTimeMillis() + id
    val createTime = Backend.now()
}

/** A phone authorised by its owner [from] to [to] for some hours; either of them may end it early. */
class Authorization(val id: Int, val phone: Phone, val from: User, val to: User, hours: Int) {
    val startTime = Date()
    val endTime = Date(startTime.time + hours * 3_600_000L)
    var cancelled = false
    val active get() = !cancelled && endTime.after(Date())
}

/** A phone's proxy, as the proxy screen sets it. */
class ProxyRecord(val id: Int, val instanceCode: String, val proxyIp: String?, val serverPort: String?,
                  val account: String?, val password: String?)

class MineState {
    val orders = ArrayList<OrderRecord>()
    val authorizations = ArrayList<Authorization>()
    /** The proxy of each phone by its instance code. */
    val proxies = LinkedHashMap<String, ProxyRecord>()
    var proxyIds = 0
}

private val states = WeakHashMap<Backend, MineState>()
val Backend.mine: MineState get() = states.lockedGetOrPut(this) { MineState() }

fun Backend.addOrder(user: User, packageName: String, vipName: String = "星耀版", buyCount: Int = 1,
                     salePrice: Double = 29.9, orderType: Int = 1, orderTypeDesc: String = "新购",
                     orderDesc: String = "支付成功") =
    OrderRecord(mine.orders.size + 1, user, packageName, vipName, buyCount, salePrice, orderType, orderTypeDesc, orderDesc)
        .also { mine.orders.add(it) }

object MineApi {
    fun install(backend: Backend) = with(backend) {
        route("POST", "api/app/message/list") { request ->
            val user = request.user()
            page(request, messages.filter { it.user == user }.reversed()) { message ->
                mapOf("id" to messages.indexOf(message) + 1, "title" to message.title, "content" to message.content,
                    "createTime" to message.time)
            }
        }
        route("POST", "api/app/message/readAll") { request ->
            val user = request.user()
            messages.filter { it.user == user }.forEach { it.read = true }
            null
        }
        route("POST", "api/app/order/list") { request ->
            val user = request.user()
            page(request, mine.orders.filter { it.user == user }.reversed()) { order ->
                mapOf("id" to order.id, "orderNo" to order.orderNo, "vipName" to order.vipName, "packageId" to order.id,
                    "packageName" to order.packageName, "orderDesc" to order.orderDesc,
                    "orderTypeDesc" to order.orderTypeDesc, "orderType" to order.orderType, "buyCount" to order.buyCount,
                    "salePrice" to order.salePrice, "totalAmount" to (order.salePrice.toBigDecimal() * order.buyCount.toBigDecimal()).setScale(2),
                    "createTime" to order.createTime, "orderSource" to "")
            }
        }

        // The phones the user may authorise: their own, not authorised to anyone now, with time left.
        route("GET", "api/app/authorize/instance/list") { request ->
            val user = request.user()
            phones.filter { it.user == user && !it.isAuthorizedTo(it.authorizedTo) && it.expireSeconds > 0 }.map {
                mapOf("id" to it.id, "instanceId" to 100000 + it.id, "instanceCode" to it.instanceCode,
                    "instanceName" to it.name, "vipCode" to it.vipCode, "vipName" to it.vipName,
                    "deviceVersionCode" to it.deviceVersionCode, "replaceFlag" to 0,
                    "timeRemaining" to "${it.expireSeconds / 86400}天${it.expireSeconds % 86400 / 3600}时")
            }
        }
        route("POST", "api/app/authorize") { request ->
            val user = request.user()
            val body = request.json().asJsonObject
            verify(user, body)
            val account = body["accountNumber"].asString
            val to = users.firstOrNull { it.phoneNumber == account || it.id.toString() == account }
                ?: throw Refused("被授权账号不存在")
            if (to == user) throw Refused("不能授权给自己")
            val hours = body["time"].asInt
            val chosen = body["ids"].asJsonArray.map { ownPhone(user, it.asLong) }
            chosen.forEach { phone ->
                if (phone.isAuthorizedTo(phone.authorizedTo)) throw Refused("${phone.name}已授权给他人")
                if (hours * 3600L > phone.expireSeconds) throw Refused("授权时长超过云手机剩余时长")
            }
            chosen.forEach { phone ->
                val authorization = Authorization(mine.authorizations.size + 1, phone, user, to, hours)
                mine.authorizations.add(authorization)
                phone.authorizedTo = to
                phone.authorizedUntil = authorization.endTime
            }
            null
        }
        // authorizeWayStatus 0: the user authorised another (phoneNumber is theirs); 1: another authorised the user.
        route("GET", "api/app/authorize/record/list") { request ->
            val user = request.user()
            mine.authorizations.filter { it.from == user || it.to == user }.reversed().map {
                mapOf("id" to it.id, "authorizeStatus" to if (it.active) 0 else 2,
                    "authorizeStatusShow" to if (it.active) "授权中" else "已结束",
                    "authorizeWay" to if (it.from == user) "授权他人" else "他人授权",
                    "authorizeWayStatus" to if (it.from == user) 0 else 1,
                    "startTime" to Backend.time.format(it.startTime), "endTime" to Backend.time.format(it.endTime),
                    "instanceName" to it.phone.name, "instanceCode" to it.phone.instanceCode,
                    "phoneNumber" to (if (it.from == user) it.to else it.from).phoneNumber)
            }
        }
        route("POST", "api/app/authorize/v2/manage") { request ->
            val user = request.user()
            val id = request.json().asJsonObject["id"].asInt
            val authorization = mine.authorizations.firstOrNull { it.id == id && (it.from == user || it.to == user) }
                ?: throw Refused("授权记录不存在")
            if (!authorization.active) throw Refused("该授权已结束")
            authorization.cancelled = true
            authorization.phone.authorizedTo = null
            null
        }

        // The phones move to the receiver's default group; those that can't move (not the user's own, or
        // authorised to someone) stay, and their ids come back.
        route("POST", "api/app/instance/userEquipmentTransfer") { request ->
            val user = request.user()
            val body = request.json().asJsonObject
            verify(user, body)
            val to = userByPhone(body["phoneNumber"].asString) ?: throw Refused("接收方账号不存在")
            if (to == user) throw Refused("无法转移给自己")
            body["userInstanceIds"].asJsonArray.map { it.asInt }.filter { id ->
                val phone = phones.firstOrNull { it.id == id.toLong() && it.user == user && !it.isAuthorizedTo(it.authorizedTo) }
                phone?.apply { this.user = to; groupId = 0 } == null
            }
        }

        // The proxy records of the phones asked for; this list is paged with its records in "rows" beside code
        // and msg, not in "data" (common.base.BaseResponse.rows), so it is answered outside the envelope.
        context("/api/appUserProxyIp/getAppUserInstanceProxyIpRecordPage") { exchange ->
            val user = userByToken(exchange.requestHeaders.getFirst("Authorization"))
            val codes = Backend.gson.fromJson(exchange.requestBody.reader(), JsonObject::class.java)["instanceCodes"]
                .asJsonArray.map { it.asString }
            val answer = if (user == null) mapOf("code" to 401, "msg" to "登录已失效，请重新登录") else {
                val rows = codes.filter { code -> visible(user, code) }.mapNotNull { mine.proxies[it] }
                mapOf("code" to 200, "msg" to "查询成功", "total" to rows.size, "rows" to rows)
            }
            sendJson(exchange, answer)
        }
        // operationType 0 sets each listed phone's proxy, 1 turns it off.
        route("POST", "api/admin/app/op/userProxyIp") { request ->
            val user = request.user()
            val body = request.json().asJsonObject
            val records = body["appUserInstanceProxyIpRecordList"].asJsonArray.map { it.asJsonObject }
            if (records.any { !visible(user, it["instanceCode"].asString) }) throw Refused("云手机不存在")
            records.forEach { record ->
                val code = record["instanceCode"].asString
                if (body["operationType"].asInt == 1) mine.proxies.remove(code)
                else mine.proxies[code] = ProxyRecord(mine.proxies[code]?.id ?: ++mine.proxyIds, code, record.text("proxyIp"),
                    record.text("serverPort"), record.text("account"), record.text("password"))
            }
            null
        }

        // The app drops its token before this request may go out, so a logout without a known token is no refusal.
        route("POST", "api/app/user/logout") { request ->
            request.user?.token = null
            null
        }
        route("POST", "api/app/user/cancelAccount") { request ->
            val user = request.user()
            checkCode(user.phoneNumber, request.query["code"] ?: "")
            users.remove(user)
            phones.removeAll { it.user == user }
            user.token = null
            null
        }
    }

    /** The user's password, or the code sent to the user's phone, as the body carries one. */
    private fun Backend.verify(user: User, body: JsonObject) {
        val password = body.text("password")
        if (password != null) {
            if (user.password == null || user.password != password) throw Refused("密码错误")
        } else {
            checkCode(user.phoneNumber, body.text("code") ?: "")
        }
    }

    /** A phone of the user's own, or one authorised to the user. */
    private fun Backend.visible(user: User, code: String) =
        phones.any { it.instanceCode == code && (it.user == user || it.isAuthorizedTo(user)) }
}
