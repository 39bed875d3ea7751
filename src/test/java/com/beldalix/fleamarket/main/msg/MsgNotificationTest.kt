/*
 * Signs in a user paired with a peer, starts the app and sends it home. Then the peer sends one
 * text message through the message call. The test waits for the posted notification, checks its
 * title and text, and fires its content intent. It builds the ChatActivity from the recorded start
 * and checks it is bound to the same session.
 */
package com.beldalix.fleamarket.main.msg

import android.app.Notification
import android.app.NotificationManager
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentText
import com.beldalix.fleamarket.StartDriver.home
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.chat.ChatActivity
import com.beldalix.fleamarket.msgCall
import com.beldalix.fleamarket.signedInWithPeer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MsgNotificationTest {
    /** With the app in the background (home pressed on the main screen), a peer's message posts a system notification
     *  with the sender and the text; tapping it opens that chat. */
    @Test
    fun aMessageInTheBackgroundPostsANotificationThatOpensTheChat() {
        // Only the peer's sid and the session id are used; the user's own id is ignored.
        val (_, peerSid, sessionId) = signedInWithPeer("61230451")
        start()
        // home() comes before the send, so the message arrives while the app is in the background.
        home()
        val content = MessageContent().apply { contentType = 1; text = MessageContentText().apply { text = "Is the lamp still there?" } }
        msgCall(peerSid, "send.message", mapOf("sessionId" to sessionId, "appMsgId" to "p1", "content" to content))

        val app = RuntimeEnvironment.getApplication()
        // firstOrNull is null until something is posted, so waitFor keeps polling. Only the first
        // notification is checked.
        val posted = waitFor { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.firstOrNull() }
        assertEquals("Peer", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Is the lamp still there?", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // Firing the PendingIntent only records the activity start under Robolectric. The chat is
        // therefore built by hand from the recorded intent.
        posted.contentIntent.send()
        val intent = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(ChatActivity::class.java.name, intent.component?.className)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        // The expected session id is turned into a string to match the model's value. waitFor
        // returns once that value is non-null.
        assertEquals("$sessionId", waitFor { chat.model.sessionId.value })
    }
}
