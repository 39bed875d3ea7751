/*
 * Checks that a photo picked in a chat is uploaded, sent as an image message and shown as an image
 * cell. A photo is put on the device, a user with a peer and their session come from
 * signedInWithPeer, and the app starts on a chat link for that session. The picker that the photo
 * button starts is built directly from the intent Robolectric recorded, and the pick is made
 * there. The server's messages and the chat's recycler are then polled until the image arrives in
 * both.
 */
package com.beldalix.fleamarket.chat

import android.view.View
import com.beldalix.fleamarket.DevicePhotos
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.chat.cell.HumanImageCell
import com.beldalix.fleamarket.common.select.MediaSelectActivity
import com.beldalix.fleamarket.signedInWithPeer
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatPictureTest {
    /** In a chat, the panel's photo entry opens the picker; the picked photo is uploaded, sent as an image message
     *  with the server's URL for it, and shows as an image bubble. */
    @Test
    fun aPickedPhotoIsUploadedAndSentAsAnImageMessage() {
        DevicePhotos.put("lamp.jpg")
        val (_, _, sessionId) = signedInWithPeer("61230411")
        val state = LocalServer.state
        val chat = start("beldalix://chat?sessionId=$sessionId&sessionType=2") as ChatActivity
        // Waits until the model holds a session id before the panel is used.
        waitFor { chat.model.sessionId.value }

        chat.findViewById<View>(R.id.attach_button).performClick()
        // Lets the attach panel show before its photo button is tapped.
        idle()
        chat.findViewById<View>(R.id.photo_button).performClick()
        val app = RuntimeEnvironment.getApplication()
        // waitFor polls until the photo button's intent is recorded; the picker is then built and
        // set up from that intent by hand.
        val picker = Robolectric.buildActivity(MediaSelectActivity::class.java, waitFor { shadowOf(app).nextStartedActivity }).setup().get()
        DevicePhotos.pick(picker.window.decorView, 1)

        val held = state.msgSessions.getValue(sessionId).messages
        // On each try the last message is read until its content carries an image.
        val image = waitFor { held.lastOrNull()?.getJSONObject("content")?.getJSONObject("image") }
        assertEquals(2, held.last().getJSONObject("content").getIntValue("contentType"))
        // The image's url must lie under the local server's /media/ path, so the photo was
        // uploaded before the message was sent.
        assertTrue(image.toString(), image.getString("url").startsWith("${LocalServer.url()}/media/"))
        val list = chat.findViewById<ChatRecycler>(R.id.zsrec)
        // Passes once the adapter's last row is bound to a HumanImageCell; otherwise waitFor ends
        // with "timed out".
        waitFor { list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)?.itemView as? HumanImageCell }
    }
}
