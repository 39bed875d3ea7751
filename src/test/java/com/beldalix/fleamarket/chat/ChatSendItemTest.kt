package com.beldalix.fleamarket.chat

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.beldalix.basics.router.RiskDialogView
import com.beldalix.boost.RecoveryActivity
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentText
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.msgCall
import com.beldalix.fleamarket.signedInWithPeer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatSendItemTest {
    /** In a chat opened from the Message tab, "Send item" hides itself (with no crash) and opens the item page, asking first. */
    @Test
    fun sendItemHidesItselfAndAsksToOpenTheItemPage() {
        val (_, peerSid, sessionId) = signedInWithPeer("61230441")
        val content = MessageContent().apply { contentType = 1; text = MessageContentText().apply { text = "Which one?" } }
        val main = start("beldalix://msg")
        msgCall(peerSid, "send.message", mapOf("sessionId" to sessionId, "appMsgId" to "p1", "content" to content))
        waitFor { main.window.decorView.findOrNull { it.id == R.id.msg_item_content && (it as TextView).text == "Which one?" } }
            .let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() } }.performClick()
        val app = RuntimeEnvironment.getApplication()
        val chat = Robolectric.buildActivity(ChatActivity::class.java, waitFor { shadowOf(app).nextStartedActivity }).setup().get()
        waitFor { chat.model.sessionId.value }

        val sendItem = chat.findViewById<TextView>(R.id.ivGuardOperation)
        assertEquals("Send item", sendItem.text.toString())
        sendItem.performClick()
        // The item page's host is on no white list here (the remote config gives none), so the router asks first:
        // the risk panel names the page, and its cancel closes it.
        val panel = waitFor { chat.window.decorView.findOrNull { it is RiskDialogView } as RiskDialogView? }
        assertTrue(panel.content.text.toString(), panel.content.text.endsWith("/im-relative-page/chat-mentioned"))
        waitFor { sendItem.takeIf { !it.isVisible } }
        panel.cancel.performClick()
        repeat(2) { idle() }
        assertNull(chat.window.decorView.findOrNull { it is RiskDialogView })
        // Hiding it crashed nothing: the app's crash handler started no recovery screen.
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == RecoveryActivity::class.java.name })
    }
}
