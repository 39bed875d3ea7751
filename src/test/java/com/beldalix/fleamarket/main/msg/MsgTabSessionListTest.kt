package com.beldalix.fleamarket.main.msg

import com.beldalix.fleamarket.msgCall
import com.beldalix.fleamarket.onMain
import com.beldalix.fleamarket.startSignedIn
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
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
import com.beldalix.fleamarket.R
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
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun aMessageSentToTheUserShowsInItsSessionOnTheList() {
        val me = startSignedIn("+85261230101")
        val state = LocalServer.state
        val peer = State.User(state.nextId(), "+85261230102").also { it.profile["displayNick"] = "Peer"; state.users[it.id] = it }
        val peerSid = state.signIn(peer, "peer-device").first
        val sessionId = msgCall(peerSid, "create.session", mapOf("sessionType" to 2, "userId" to "$me"))
            .getJSONObject("session").getLong("sessionId")
        val content = MessageContent().apply {
            contentType = MsgContentTypeEnum.TEXT.contentTypeCode
            text = MessageContentText().apply { text = "Is it still for sale?" }
        }
        msgCall(peerSid, "send.message", mapOf("sessionId" to sessionId, "appMsgId" to "m1", "content" to content))

        // The Message tab's conversation page, as the tab's pager makes it; its model prepares the
        // messages (MsgModel.afterAttached) and the page lists the sessions.
        val page = onMain {
            val view = LayoutInflater.from(activity).inflate(R.layout.msg_tab_digest_page, null)
            activity.setContentView(view)
            val holder = MsgDigestPageHolder(ViewPager2(activity), view, MsgModel()).also { it.bind() }
            GlobalMsgModel.ensurePrepared(activity)
            val session = { GlobalMsgModel.msgTree.getNodeById("$sessionId") as MessageSession? }
            while (session()?.messages?.value.isNullOrEmpty() || session()?.typing?.value == 0) delay(10)
            holder.digestListView.recyclerView
        }
        shadowOf(Looper.getMainLooper()).idle()
        val row = page.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Peer", row.findViewById<TextView>(R.id.msg_item_name).text.toString())
        assertEquals("Is it still for sale?", row.findViewById<TextView>(R.id.msg_item_content).text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.msg_item_unread_counter).text.toString())
        val session = GlobalMsgModel.msgTree.getNodeById("$sessionId") as MessageSession
        assertEquals(listOf("Is it still for sale?"), session.messages.value!!.map { it.content?.text?.text })

        // A message sent while the page shows comes by push (ACCS) into the same session and row.
        content.text!!.text = "Can I pick it up today?"
        msgCall(peerSid, "send.message", mapOf("sessionId" to sessionId, "appMsgId" to "m2", "content" to content))
        onMain { while (session.messages.value!!.size < 2 || session.typing.value != 2) delay(10) }
        shadowOf(Looper.getMainLooper()).idle()
        val updated = page.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Can I pick it up today?", updated.findViewById<TextView>(R.id.msg_item_content).text.toString())
        assertEquals("2", updated.findViewById<TextView>(R.id.msg_item_unread_counter).text.toString())
    }
}
