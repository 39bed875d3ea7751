package com.beldalix.fleamarket

import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.basics.user.LoginInfoImpl
import com.beldalix.basics.user.User
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.LoginStatus
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import localserver.LocalServer
import localserver.State
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A start with a stored session: the app signs in with it as it does at start (User.autoLogin). */
fun startSignedIn(phone: String): Long {
    val user = RuntimeEnvironment.getApplication().moduleCenter.user
    val state = LocalServer.state
    val me = State.User(state.nextId(), phone).also { state.users[it.id] = it; state.phones[phone] = it.id }
    val (sid, token) = state.signIn(me, "this-device")
    onMain {
        (user as User).store.save("loginInfo", LoginInfoImpl().apply { sessionId = sid; autoLoginToken = token })
        user.autoLogin()
        while (user.loginStatus !is LoginStatus.LoggedIn) delay(10)
    }
    return me.id
}

/** Runs the block on the main thread's dispatcher, turning the main looper until it ends (20 s at most). */
fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
    val job = CoroutineScope(Dispatchers.Main).async { withTimeout(20_000) { block() } }
    while (!job.isCompleted) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
    return runBlocking { job.await() }
}

/** A msg gateway call of the peer's own client: its parameters go as a JSON string under "req". */
fun msgCall(sid: String, api: String, req: Map<String, Any?>): JSONObject =
    LocalServer.gateway.handle("mtop.idle.global.msg.$api", "1.0", JSONObject(mapOf("req" to JSON.toJSONString(req))), mapOf("x-sid" to sid), LocalServer.state)
        .body.getJSONObject("data")

/** Signs in by phone code (the next start finds the session) and a peer opens a conversation with the user:
 *  the user's id, the peer's server session, the conversation's id. */
fun signedInWithPeer(number: String): Triple<Long, String, Long> {
    StartDriver.enterCode(StartDriver.start() as com.beldalix.fleamarket.login.LoginActivity, number)
    StartDriver.closeAll()
    val state = LocalServer.state
    val me = state.phones.entries.single { it.key.endsWith(number) }.value
    val peer = State.User(state.nextId(), "+852${number}9").also { it.profile["displayNick"] = "Peer"; state.users[it.id] = it }
    val peerSid = state.signIn(peer, "peer-device").first
    return Triple(me, peerSid, msgCall(peerSid, "create.session", mapOf("sessionType" to 2, "userId" to "$me")).getJSONObject("session").getLong("sessionId"))
}
