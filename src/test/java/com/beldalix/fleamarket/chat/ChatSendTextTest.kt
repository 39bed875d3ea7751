package com.beldalix.fleamarket.chat

import com.beldalix.fleamarket.msgCall
import com.beldalix.fleamarket.onMain
import com.beldalix.fleamarket.startSignedIn
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.basics.user.LoginInfoImpl
import com.beldalix.basics.user.User
import com.beldalix.boost.globalRun
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.open2
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.fleamarket.R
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
class ChatSendTextTest {
    private val app = RuntimeEnvironment.getApplication()
    private val user = app.moduleCenter.user

    @Test
    fun aTextSentFromTheChatGoesThroughTheServerAndShowsInTheList() {
        val me = startSignedIn("+85261230301")
        val state = LocalServer.state
        val peer = State.User(state.nextId(), "+85261230302").also { state.users[it.id] = it }
        val peerSid = state.signIn(peer, "peer-device").first
        val sessionId = msgCall(peerSid, "create.session", mapOf("sessionType" to 2, "userId" to "$me"))
            .getJSONObject("session").getLong("sessionId")

        // The chat route opens ChatActivity for the session (until fleamarket/RouteCollector is in the build,
        // registered here as the collector does).
        app.moduleCenter.router().registerActivity("beldalix://chat", ChatActivity::class.java)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.globalRun { host.open2("beldalix://chat", mapOf("sessionId" to "$sessionId", "sessionType" to "2")) }
        val intent = waitFor { shadowOf(host).nextStartedActivity }
        assertEquals(ChatActivity::class.java.name, intent.component!!.className)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        onMain { while (chat.model.sessionId.value != "$sessionId") delay(10) }

        // Typed and sent from the input's send key.
        val input = chat.findViewById<EditText>(R.id.edit_text)
        input.setText("Is the lamp still there?")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)

        // The server holds it (the peer's side of the session lists it) and the chat's list shows it, sent.
        val held = state.msgSessions[sessionId]!!.messages
        onMain { while (held.isEmpty()) delay(10) }
        val served = msgCall(peerSid, "list.message", mapOf("sessionId" to sessionId)).getJSONArray("messageList")
        assertEquals("Is the lamp still there?", served.getJSONObject(served.size - 1).getJSONObject("content").getJSONObject("text").getString("text"))
        shadowOf(Looper.getMainLooper()).idle()
        val list = chat.findViewById<RecyclerView>(R.id.zsrec)
        val row = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
        assertEquals("Is the lamp still there?", row.findViewById<TextView>(R.id.text).text.toString())
    }

    private fun <T : Any> waitFor(get: () -> T?): T = onMain { var v = get(); while (v == null) { delay(10); v = get() }; v }
}
