package com.beldalix.fleamarket.main.msg

import android.app.Activity
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.basics.user.LoginInfoImpl
import com.beldalix.basics.user.User
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentText
import com.beldalix.boost.msg.MessageSession
import com.beldalix.boost.msg.MsgContentTypeEnum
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MsgTabSessionListTest {
    private val user = RuntimeEnvironment.getApplication().moduleCenter.user
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun aMessageSentToTheUserShowsInItsSessionOnTheList() {
        val me = startSignedIn("+85261230101")
        val state = LocalServer.state
        val peer = State.User(state.nextId(), "+85261230102").also { it.profile["displayNick"] = "Peer"; state.users[it.id] = it }
        val peerSid = state.signIn(peer, "peer-device").first
        val sessionId = call(peerSid, "create.session", mapOf("sessionType" to 2, "userId" to "$me"))
            .getJSONObject("session").getLong("sessionId")
        val content = MessageContent().apply {
            contentType = MsgContentTypeEnum.TEXT.contentTypeCode
            text = MessageContentText().apply { text = "Is it still for sale?" }
        }
        call(peerSid, "send.message", mapOf("sessionId" to sessionId, "appMsgId" to "m1", "content" to content))

        // What the Message tab's model does when the tab opens: prepare the messages, then list them.
        val listed = onMain {
            GlobalMsgModel.ensurePrepared(activity)
            val root = GlobalMsgModel.msgTree.root()
            while (root.digestList.value.orEmpty().none { it.sessionId == sessionId }) delay(10)
            root.digestList.value!!.single { it.sessionId == sessionId }
        }
        val session = GlobalMsgModel.msgTree.getNodeById("$sessionId") as MessageSession
        val messages = onMain {
            while (session.messages.value.isNullOrEmpty()) delay(10)
            session.messages.value!!
        }
        assertEquals("Peer", listed.digest?.extensions?.get("digestTitle"))
        assertEquals(1, session.typing.value)
        assertEquals(listOf("Is it still for sale?"), messages.map { it.content?.text?.text })
    }

    /** A gateway call of the peer's own client: its parameters go as a JSON string under "req". */
    private fun call(sid: String, api: String, req: Map<String, Any?>): JSONObject =
        LocalServer.gateway.handle("mtop.idle.global.msg.$api", "1.0", JSONObject(mapOf("req" to JSON.toJSONString(req))), mapOf("x-sid" to sid), LocalServer.state)
            .body.getJSONObject("data")

    /** A start with a stored session: the app signs in with it as it does at start (User.autoLogin). */
    private fun startSignedIn(phone: String): Long {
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
    private fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
        val job = CoroutineScope(Dispatchers.Main).async { withTimeout(20_000) { block() } }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        return runBlocking { job.await() }
    }
}
