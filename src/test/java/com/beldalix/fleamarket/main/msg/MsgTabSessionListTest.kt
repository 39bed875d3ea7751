/*
 * The peer sends one text message before the app starts. The test then opens the Message tab by
 * deep link and waits for a content view showing that text. From there it takes the tappable row
 * and reads the name and unread counter.
 */
package com.beldalix.fleamarket.main.msg

import android.widget.TextView
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentText
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.agent.tapTarget
import com.beldalix.fleamarket.msgCall
import com.beldalix.fleamarket.signedInWithPeer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MsgTabSessionListTest {
    /** A message sent to the user while the app was closed shows at the next start in the Message tab's list:
     *  the sender, the text and the unread count. */
    @Test
    fun aMessageSentToTheUserShowsInItsSessionOnTheList() {
        // The message is sent here, before start(), so it is already stored on the server when the
        // list first loads.
        val (_, peerSid, sessionId) = signedInWithPeer("61230101")
        val content = MessageContent().apply {
            contentType = MsgContentTypeEnum.TEXT.contentTypeCode
            text = MessageContentText().apply { text = "Is it still for sale?" }
        }
        msgCall(peerSid, "send.message", mapOf("sessionId" to sessionId, "appMsgId" to "m1", "content" to content))

        val main = start("beldalix://msg")
        val text = waitFor { main.window.decorView.findOrNull { it.id == R.id.msg_item_content && (it as TextView).text == "Is it still for sale?" } }
        // Name and counter are looked up under the view tapTarget returns for the text view, not
        // under the text view itself.
        val row = text.tapTarget()
        assertEquals("Peer", row.findViewById<TextView>(R.id.msg_item_name).text.toString())
        // Exactly one message was sent, so the counter must read "1".
        assertEquals("1", row.findViewById<TextView>(R.id.msg_item_unread_counter).text.toString())
    }
}
