// Part of the backend stand-in (see Backend.kt): sign-in, SMS codes, third-party login and passwords.
package backend

import java.util.UUID
import kotlin.random.Random

object LoginApi {
    fun install(backend: Backend) = with(backend) {
        route("POST", "api/app/sendCode") { request ->
            val body = request.json().asJsonObject
            val mobile = body["mobile"].asString
            if (!mobile.matches(Regex("1\\d{10}"))) throw Refused("手机号格式错误")
            // a code to reset a password goes only to a number that has an account
            if (body["businessType"]?.asString == "passwordLogin" && userByPhone(mobile) == null) throw Refused("该手机号未注册")
            smsCodes[mobile] = "%06d".format(Random.nextInt(1000000))
            null
        }
        route("POST", "api/app/mobileLogin") { request ->
            val body = request.json().asJsonObject
            val mobile = body["mobile"].asString
            checkCode(mobile, body["code"].asString)
            userByPhone(mobile)?.let { signIn(it) } ?: signIn(register(mobile), registered = true)
        }
        route("POST", "api/app/account/login") { request ->
            val body = request.json().asJsonObject
            val user = userByPhone(body["phoneNumber"].asString)
            if (user?.password == null || user.password != body["password"].asString) throw Refused("账号或密码错误")
            signIn(user)
        }
        for ((path, loginType) in listOf("api/app/third/qqLogin" to 1, "api/app/third/wxLogin" to 2)) {
            route("POST", path) { request ->
                val unionId = request.json().asJsonObject["unionId"].asString
                val user = users.firstOrNull { it.unionIds[loginType] == unionId }
                mapOf("id" to (user?.id ?: 0), "userInfo" to user?.let { signIn(it) }, "unionId" to unionId,
                    "bind" to (user != null), "loginType" to loginType)
            }
        }
        route("POST", "api/app/third/bindUser") { request ->
            val body = request.json().asJsonObject
            val mobile = body["mobile"].asString
            checkCode(mobile, body["code"].asString)
            val known = userByPhone(mobile)
            val user = known ?: register(mobile)
            user.unionIds[body["loginType"].asInt] = body["unionId"].asString
            signIn(user, registered = known == null)
        }
        route("POST", "api/app/reset/password") { request ->
            val body = request.json().asJsonObject
            val mobile = body["phoneNumber"].asString
            val user = userByPhone(mobile) ?: throw Refused("该手机号未注册")
            checkCode(mobile, body["code"].asString)
            user.password = body["password"].asString
            null
        }
        route("GET", "api/app/user/check/password") { request -> request.user().password != null }
        route("POST", "api/app/modify/password") { request ->
            val user = request.user()
            val body = request.json().asJsonObject
            checkCode(user.phoneNumber, body["code"].asString)
            user.password = body["password"].asString
            null
        }
    }

    fun Backend.userByPhone(mobile: String) = users.firstOrNull { it.phoneNumber == mobile }

    fun Backend.register(mobile: String) = User(users.size + 1, mobile).also { users.add(it) }

    /** A code is good once, for the number it was sent to. */
    fun Backend.checkCode(mobile: String, code: String) {
        if (smsCodes[mobile] == null || smsCodes[mobile] != code) throw Refused("验证码错误")
        smsCodes.remove(mobile)
    }

    /**
     * A new token for the user, and the user as the app's LoginUserData reads it; isRegister is 0 for an
     * account this sign-in has just created.
     */
    fun signIn(user: User, registered: Boolean = false): Map<String, Any?> {
        user.token = UUID.randomUUID().toString()
        user.loginDate = Backend.now()
        return userData(user) + ("isRegister" to if (registered) 0 else 1)
    }

    fun userData(user: User) = mapOf(
        "token" to user.token, "uuid" to user.uuid, "id" to user.id, "phoneNumber" to user.phoneNumber,
        "nickName" to user.nickName, "sex" to user.sex, "avatar" to user.avatar, "loginIp" to "127.0.0.1",
        "loginDate" to user.loginDate, "password" to null, "isMic" to user.isMic, "isCamera" to user.isCamera,
        "isVoice" to user.isVoice, "isFull" to user.isFull, "authorizeCount" to user.authorizeCount
    )
}
