// Part of the backend stand-in (see Backend.kt): VIP packages and their stock, orders, activation codes and
// redemption codes. Billing can't be had: an order stays unpaid until a test pays it with Backend.pay (what the
// user does in the payment app); a paid order adds the phones it bought or extends the phones it renews.
package backend

import java.util.Date
import java.util.UUID
import java.util.WeakHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** A system (device version) of a VIP level; stock is how many new phones of it can still be handed out. */
class Sku(val id: Long, val vipCode: String, val vipName: String, val deviceTag: String, val deviceVersionCode: String,
          var stock: Int) {
    val channelCode get() = channelOf(deviceTag)
    val deviceVersionName get() = versionNameOf(deviceVersionCode)
    fun fits(phone: Phone) = phone.vipCode == vipCode && phone.deviceTag == deviceTag && phone.deviceVersionCode == deviceVersionCode
}

/** A package of a sku: buyDay days of one phone for salePrice, at most limitCount phones an order. */
class Pack(val id: Long, val sku: Sku, val buyDay: Int, val salePrice: Double, val originPrice: Double, val limitCount: Int)

class Order(val orderNo: String, val user: User, val pack: Pack, val count: Int, val renewIds: List<Long>,
            val totalAmount: Double, val payType: Int) {
    var paid = false
    /** What became of a paid order: 1 delivered, 2 not (no stock left for it). */
    var instanceStatus = 0
}

/** A code of days of a VIP level (activation) or of one sku (redemption), usable once before expireTime. */
class PrepaidCode(val code: String, val vipCode: String, val days: Int, val sku: Sku?, val expireTime: Date) {
    var used = false
}

class PayState {
    val skus = ArrayList<Sku>()
    val packs = ArrayList<Pack>()
    val orders = LinkedHashMap<String, Order>()
    val activationCodes = HashMap<String, PrepaidCode>()
    val redemptionCodes = HashMap<String, PrepaidCode>()
    var ids = 0L
}

private val states = WeakHashMap<Backend, PayState>()
val Backend.billing: PayState get() = states.lockedGetOrPut(this) { PayState() }

/** A system of a VIP level with stock new phones; the buy screen's tabs list each VIP level (app.standard.package). */
fun Backend.addSku(vipCode: String = "VIP6K", vipName: String = "星耀版", deviceTag: String = "01",
                   deviceVersionCode: String = "V10", stock: Int = 10): Sku {
    val sku = Sku(++billing.ids, vipCode, vipName, deviceTag, deviceVersionCode, stock)
    billing.skus.add(sku)
    sysConfig["app.standard.package"] = Backend.gson.toJson(billing.skus.distinctBy { it.vipCode }.map {
        mapOf("vipName" to it.vipName, "vipCode" to it.vipCode, "channel" to null)
    })
    return sku
}

fun Backend.addPack(sku: Sku, buyDay: Int = 30, salePrice: Double = 39.9, originPrice: Double = salePrice, limitCount: Int = 10) =
    Pack(++billing.ids, sku, buyDay, salePrice, originPrice, limitCount).also { billing.packs.add(it) }

/** What the user does in the payment app: pays the order, which then delivers what it bought. Only tests call it. */
fun Backend.pay(orderNo: String) = synchronized(this) {
    val order = billing.orders.getValue(orderNo)
    check(!order.paid) { "paid already" }
    order.paid = true
    order.instanceStatus = if (order.renewIds.isNotEmpty()) {
        phones.filter { it.id in order.renewIds }.forEach { PayApi.extend(it, order.pack.buyDay * order.count) }
        1
    } else if (order.pack.sku.stock >= order.count) {
        order.pack.sku.stock -= order.count
        repeat(order.count) { PayApi.newPhone(this, order.user, order.pack.sku, order.pack.buyDay) }
        1
    } else 2
    val renew = order.renewIds.isNotEmpty()
    addOrder(order.user, "${order.pack.sku.vipName}${order.pack.buyDay}天", order.pack.sku.vipName, order.count,
        order.pack.salePrice, if (renew) 2 else 1, if (renew) "续费" else "新购")
}

/** A new activation code for days of the VIP level (a card the user bought elsewhere). */
fun Backend.addActivationCode(vipCode: String = "VIP6K", days: Int = 30, validDays: Int = 30) =
    PayApi.newCode(vipCode, days, null, validDays).also { billing.activationCodes[it.code] = it }.code

/** A new redemption code for a phone of the sku. */
fun Backend.addRedemptionCode(sku: Sku, days: Int = 7, validDays: Int = 30) =
    PayApi.newCode(sku.vipCode, days, sku, validDays).also { billing.redemptionCodes[it.code] = it }.code

object PayApi {
    /** The Alipay app and WeChat Pay merchant the stand-in signs its pay requests for. */
    private const val ALIPAY_APP_ID = "2021000000000000"
    private const val WX_APP_ID = "wx0standin0pay00"
    private const val WX_PARTNER_ID = "1900000000"
    private val signKey = SecretKeySpec("stand-in merchant key".toByteArray(), "HmacSHA256")

    // Activation results, as the app's ActivationResultAdapter reads them.
    private const val OK = 0
    private const val EXPIRED = 1
    private const val USED = 2
    private const val NOT_FOUND = 3
    private const val MISMATCH = 5
    private const val NO_STOCK = 7

    fun install(backend: Backend) = with(backend) {
        route("POST", "api/app/vip/v2/package/versionList") { request ->
            val user = request.user()
            val body = request.json().asJsonObject
            val vipCode = body.text("vipCode")
            val renewing = body.field("renewIds")?.asJsonArray?.map { id -> ownPhone(user, id.asLong) } ?: emptyList()
            // a renewal lists the packages of the renewed phones' system; a purchase those of the VIP level
            val skus = billing.skus.filter { sku ->
                (vipCode == null || sku.vipCode == vipCode) && renewing.all { sku.fits(it) }
            }
            skus.groupBy { it.channelCode }.map { (channel, ofChannel) ->
                mapOf("supplier" to channel, "alias" to channel, "productVersionVos" to ofChannel.map { sku ->
                    mapOf("id" to sku.id, "vipCode" to sku.vipCode, "vipName" to sku.vipName, "vipDescription" to "",
                        "deviceVersion" to sku.deviceVersionName, "deviceVersionCode" to sku.deviceVersionCode,
                        "deviceVersionName" to sku.deviceVersionName, "groupRenewActivityTime" to 0,
                        "packageList" to billing.packs.filter { it.sku == sku }.map { packData(it) })
                })
            }
        }
        route("POST", "api/app/order/create") { request ->
            val user = request.user()
            val body = request.json().asJsonObject
            val pack = billing.packs.firstOrNull { it.id == body["packageId"].asLong } ?: throw Refused("套餐不存在")
            val count = body["count"].asInt
            val renewIds = body.field("renewIds")?.asJsonArray?.map { it.asLong } ?: emptyList()
            if (count < 1 || count > pack.limitCount) throw Refused("该VIP套餐单次最多购买${pack.limitCount}台")
            if (renewIds.isEmpty() && pack.sku.stock < count) throw Refused("云手机库存紧张，暂时无法购买")
            if (renewIds.any { !pack.sku.fits(ownPhone(user, it)) }) throw Refused("套餐与云手机不匹配")
            val order = Order("NO" + System.currentTimeMillis() + (billing.orders.size + 1), user, pack, count, renewIds,
                pack.salePrice * count * maxOf(1, renewIds.size), body["payType"].asInt)
            billing.orders[order.orderNo] = order
            payOrder(order)
        }
        route("GET", "api/app/order/info/{orderNo}") { request ->
            val order = billing.orders[request.params["orderNo"]]?.takeIf { it.user == request.user() } ?: throw Refused("订单不存在")
            mapOf("id" to billing.orders.values.indexOf(order) + 1, "orderNo" to order.orderNo,
                "orderStatus" to (if (order.paid) "SUCCESS" else "NOTPAY"), "totalAmount" to order.totalAmount,
                "instanceStatus" to order.instanceStatus)
        }
        // Checks the codes for a new phone or for renewal: the systems they can be used for.
        route("POST", "api/app/activation/add/activationVerifySku") { request -> verify(request) }
        route("POST", "api/app/activation/activationVerifySku") { request -> verify(request) }
        // The user's phones that codes of these systems can renew.
        route("GET", "api/app/activation/list") { request ->
            val user = request.user()
            val skus = request.query["skuIds"].orEmpty().split(",").mapNotNull { id -> billing.skus.firstOrNull { it.id.toString() == id } }
            phones.filter { phone -> phone.user == user && skus.any { it.fits(phone) } }.map {
                mapOf("instanceName" to it.name, "timeRemaining" to remaining(it), "userInstanceId" to it.id,
                    "replaceFlag" to 0, "iconUrl" to null)
            }
        }
        // Each usable code makes a new phone of the chosen system (or of the code's only one).
        route("POST", "api/app/activation/use/add") { request ->
            val user = request.user()
            val body = request.json().asJsonObject
            val skuId = body.field("skuId")?.asLong
            results(codes(request)) { code ->
                val sku = billing.skus.filter { it.vipCode == code.vipCode && (skuId == null || it.id == skuId) }
                    .firstOrNull { it.stock > 0 } ?: return@results NO_STOCK to null
                sku.stock--
                OK to newPhone(backend, user, sku, code.days).name
            }
        }
        // The codes renew the chosen phones in turn: with more codes than phones, a phone takes several.
        route("POST", "api/app/activation/use/extend") { request ->
            val user = request.user()
            val chosen = request.json().asJsonObject["userInstanceIds"].asJsonArray.map { ownPhone(user, it.asLong) }
            var next = 0
            results(codes(request)) { code ->
                val phone = chosen[next++ % chosen.size]
                if (phone.vipCode != code.vipCode) return@results MISMATCH to phone.name
                extend(phone, code.days)
                OK to phone.name
            }
        }
        route("GET", "api/app/activation/applyRedemptionCode") { request ->
            val user = request.user()
            val code = billing.redemptionCodes[request.query["redemptionCode"]?.trim()] ?: throw Refused("兑换码不存在")
            when (state(code)) {
                USED -> throw Refused("兑换码已使用")
                EXPIRED -> throw Refused("兑换码已过期")
            }
            code.used = true
            newPhone(backend, user, code.sku!!, code.days)
            null
        }
    }

    fun newCode(vipCode: String, days: Int, sku: Sku?, validDays: Int) = PrepaidCode(
        UUID.randomUUID().toString().replace("-", "").take(16).uppercase(), vipCode, days, sku,
        Date(System.currentTimeMillis() + validDays * 86_400_000L))

    fun newPhone(backend: Backend, user: User, sku: Sku, days: Int) =
        backend.addPhone(user, sku.deviceTag, days, vipCode = sku.vipCode, vipName = sku.vipName)
            .also { it.deviceVersionCode = sku.deviceVersionCode }

    /** Days more for the phone: from its end time, or from now when it has expired. */
    fun extend(phone: Phone, days: Int) {
        phone.endTime = Date(maxOf(phone.endTime.time, System.currentTimeMillis()) + days * 86_400_000L)
    }

    private fun packData(pack: Pack) = mapOf(
        "id" to pack.id, "packageName" to "${pack.buyDay}天", "originPrice" to pack.originPrice,
        "salePrice" to pack.salePrice, "avgPrice" to pack.salePrice / pack.buyDay, "buyDay" to pack.buyDay,
        "promotionType" to 0, "promotionName" to "", "promotionDescription" to null, "limitCount" to pack.limitCount,
        "minCount" to 1, "maxCount" to pack.limitCount, "packageType" to 0, "sort" to 0, "batchPackageList" to null
    )

    /** What the app hands to the payment app: Alipay's order string, or WeChat Pay's signed request. */
    private fun payOrder(order: Order): Map<String, Any> {
        val amount = "%.2f".format(order.totalAmount)
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val timeStamp = (System.currentTimeMillis() / 1000).toString()
        // WeChat Pay gets its prepay id from its unified order call, but this stub builds one from
        // the order number and never contacts WeChat.
        val prepayId = "wx" + order.orderNo
        val fields = if (order.payType == 1) {
            "app_id=$ALIPAY_APP_ID&biz_content={\"out_trade_no\":\"${order.orderNo}\",\"total_amount\":\"$amount\"}" +
                "&charset=utf-8&method=alipay.trade.app.pay&sign_type=HMAC-SHA256&timestamp=$timeStamp&version=1.0"
        } else {
            "appid=$WX_APP_ID&noncestr=$nonce&package=Sign=WXPay&partnerid=$WX_PARTNER_ID&prepayid=$prepayId&timestamp=$timeStamp"
        }
        // Alipay signs its app pay order string with the merchant's RSA key (sign_type RSA2 or
        // RSA) and has no HMAC-SHA256 sign type. WeChat Pay signs with the merchant's API key.
        // This stub signs both kinds of request with HMAC-SHA256 under its own fixed key.
        val sign = Mac.getInstance("HmacSHA256").apply { init(signKey) }.doFinal(fields.toByteArray())
            .joinToString("") { "%02X".format(it) }
        return mapOf("orderNo" to order.orderNo, "appId" to WX_APP_ID, "partnerId" to WX_PARTNER_ID, "prepayId" to prepayId,
            "nonce" to nonce, "timeStamp" to timeStamp, "packageValue" to "Sign=WXPay", "totalAmount" to amount,
            "sign" to if (order.payType == 1) "$fields&sign=$sign" else sign)
    }

    private fun codes(request: Request) = request.json().asJsonObject["activationCodes"].asJsonArray.map { it.asString.trim() }

    private fun state(code: PrepaidCode?) = when {
        code == null -> NOT_FOUND
        code.used -> USED
        code.expireTime.before(Date()) -> EXPIRED
        else -> OK
    }

    private fun Backend.verify(request: Request): List<Map<String, Any>> {
        request.user()
        val codes = request.json().asJsonArray.map { it.asString.trim() }.map { it to billing.activationCodes[it] }
        val usable = codes.filter { state(it.second) == OK }.map { it.second!! }
        if (usable.isEmpty()) throw Refused(when (state(codes.first().second)) {
            USED -> "激活码已使用"; EXPIRED -> "激活码已过期"; else -> "激活码不存在"
        })
        return billing.skus.filter { sku -> usable.any { it.vipCode == sku.vipCode } }
            .map { mapOf("id" to it.id, "deviceVersionName" to "${it.vipName} ${it.deviceVersionName}") }
    }

    /** Uses each usable code with [use] (its status and the phone's name) and counts what succeeded. */
    private fun Backend.results(codes: List<String>, use: (PrepaidCode) -> Pair<Int, String?>): Map<String, Any> {
        val results = codes.map { text ->
            val code = billing.activationCodes[text]
            val (status, name) = if (state(code) == OK) use(code!!) else state(code) to null
            if (status == OK) code!!.used = true
            mapOf("activateStatus" to status, "activationCode" to text, "instancesName" to name)
        }
        val success = results.count { it["activateStatus"] == OK }
        return mapOf("successNum" to success, "failNum" to results.size - success, "useActivationCodes" to results)
    }

    private fun remaining(phone: Phone): String {
        val hours = phone.expireSeconds / 3600
        return "${hours / 24}天${hours % 24}小时"
    }
}
