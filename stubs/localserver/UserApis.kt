// The server replacement's sign-in and profile calls, answered as basics/user reads them (LoginExecutor,
// autoLoginUnsafetyBody, User.refreshUserInfo) and fleamarket/login/ProfileConfirmResult. Phone sign-in is
// a stand-in: the code it issues is only written to the log.
package localserver

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.security.SecureRandom

private const val PREFIX = "mtop.idle.global."

fun userApis(g: Gateway) {
    g.register(PREFIX + "uic.wireless.login.issue.verification.code") { c ->
        val phone = c.string("target")
        val code = "%06d".format(SecureRandom().nextInt(1_000_000))
        c.state.codes[phone] = code
        println("[localserver] verification code for $phone: $code")
        JSONObject()
    }

    g.register(PREFIX + "uic.wireless.login") { c ->
        if (c.string("channel") != "phone") throw ApiError("FAIL_BIZ_INVALID_CREDENTIAL_ERROR", "sign-in channel ${c.data["channel"]} is not available here")
        val payload = JSON.parseObject(c.string("payload"))
        val phone = payload.getString("phoneNumber")
        if (phone == null || c.state.codes[phone] == null || c.state.codes[phone] != payload.getString("verificationCode")) {
            throw ApiError("FAIL_BIZ_INVALID_VERIFICATION_CODE_ERROR", "wrong verification code")
        }
        c.state.codes.remove(phone)
        val known = c.state.phones[phone]
        val user = known?.let { c.state.users[it] } ?: State.User(c.state.nextId(), phone).also {
            it.profile["username"] = "user${it.id}"
            it.profile["displayNick"] = "user${it.id}"
            c.state.users[it.id] = it
            c.state.phones[phone] = it.id
        }
        val (sid, token) = c.state.signIn(user, c.deviceId)
        signedIn(user, sid, token).apply { put("autoRegistered", known == null) }
    }

    g.register(PREFIX + "session.wireless.session.refresh") { c ->
        val session = c.state.autoLoginTokens.remove(c.string("autoLoginToken"))
            ?: throw ApiError("FAIL_BIZ_AUTO_LOGIN_TOKEN_EXPIRED_ERROR", "auto-login token expired")
        c.data.getString("sid")?.let { c.state.sessions.remove(it) }
        val user = c.state.users.getValue(session.userId)
        val (sid, token) = c.state.signIn(user, c.deviceId)
        signedIn(user, sid, token)
    }

    g.register(PREFIX + "uic.wireless.user.profile.get") { c ->
        val id = c.data.getString("targetUserId")?.toLongOrNull() ?: c.user().id
        JSONObject(mapOf("profile" to (c.state.users[id] ?: throw ApiError("FAIL_BIZ_USER_NOT_FOUND", "no user $id")).profile))
    }

    g.register(PREFIX + "uic.wireless.user.profile.update") { c ->
        val user = c.user()
        JSON.parseObject(c.string("updateProfile")).forEach { (k, v) -> if (k in PROFILE_FIELDS) user.profile[k] = v }
        JSONObject(mapOf("success" to true, "profile" to user.profile))
    }

    g.register(PREFIX + "uic.wireless.logout") { c ->
        val userId = c.data.getLong("userId")
        listOf(c.state.sessions, c.state.autoLoginTokens).forEach { m ->
            m.entries.removeIf { it.value.userId == userId && it.value.deviceId == c.deviceId }
        }
        JSONObject()
    }

    g.register(PREFIX + "uic.user.cookie.setting.update") { c ->
        c.state.cookieSettings[if (c.sid == null) "device:${c.deviceId}" else c.user().id.toString()] = c.data
        JSONObject()
    }
}

private val PROFILE_FIELDS = setOf("username", "displayNick", "avatar", "bio", "gender", "birthday")

private fun signedIn(user: State.User, sid: String, token: String) = JSONObject(mapOf(
    "sid" to sid, "autoLoginToken" to token, "userId" to user.id.toString(), "userName" to user.profile["username"],
    "displayNick" to user.profile["displayNick"], "avatar" to user.profile["avatar"],
))
