package com.beldalix.fleamarket.main.msg

import android.widget.TextView
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentText
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.agent.tapTarget
import com.beldalix.fleamarket.chat.ChatActivity
import com.beldalix.fleamarket.chat.ChatRecycler
import com.beldalix.fleamarket.msgCall
import com.beldalix.fleamarket.signedInWithPeer
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MsgArrivalTest {
    /** A message the other side sends comes (by push) into the Message tab's list with its unread count and shows
     *  the in-app banner; the row opens the chat, which shows it, and a message sent while the chat shows comes in. */
    @Test
    fun aMessageFromThePeerShowsInTheListAndInTheChat() {
        val (me, peerSid, sessionId) = signedInWithPeer("61230421")
        val state = LocalServer.state
        val send = { text: String, id: String ->
            val content = MessageContent().apply { contentType = 1; this.text = MessageContentText().apply { this.text = text } }
            msgCall(peerSid, "send.message", mapOf("sessionId" to sessionId, "appMsgId" to id, "content" to content))
        }
        val main = start("beldalix://msg")

        send("Is the lamp still there?", "p1")
        // Off the chat (the Message tab), the notification push shows the in-app banner: the sender and the text.
        val banner = waitFor { main.window.decorView.findOrNull { it.javaClass.simpleName == "ChatNotifyView" } }
        for (text in listOf("Peer", "Is the lamp still there?")) assertNotNull(text, banner.findOrNull { it is TextView && it.text.toString() == text })
        val row = waitFor { main.window.decorView.findOrNull { it.id == R.id.msg_item_content && (it as TextView).text == "Is the lamp still there?" } }
            .tapTarget()
        assertEquals("1", row.findViewById<TextView>(R.id.msg_item_unread_counter).text.toString())

        row.performClick()
        val intent = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        val list = chat.findViewById<ChatRecycler>(R.id.zsrec)
        val shown = { text: String -> list.findOrNull { it is TextView && it.text.toString() == text } }
        waitFor { shown("Is the lamp still there?") }
        send("I can bring it tomorrow.", "p2")
        waitFor { shown("I can bring it tomorrow.") }
        waitFor { state.msgSessions.getValue(sessionId).unread[me]?.takeIf { it == 0 } }
    }
}
