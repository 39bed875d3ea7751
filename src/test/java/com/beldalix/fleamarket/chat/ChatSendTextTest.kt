/*
 * Sends a text from an open chat and checks it in three places: the server's session state, the
 * peer's listing, and the chat's own recycler. The chat is started directly from its link, so the
 * message list plays no part.
 */
package com.beldalix.fleamarket.chat

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.type
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.msgCall
import com.beldalix.fleamarket.signedInWithPeer
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatSendTextTest {
    @Test
    fun aTextSentFromTheChatGoesThroughTheServerAndShowsInTheList() {
        val (_, peerSid, sessionId) = signedInWithPeer("61230301")
        // The link carries the session id, and the model must load it before typing starts.
        val chat = start("beldalix://chat?sessionId=$sessionId&sessionType=2") as ChatActivity
        waitFor { chat.model.sessionId.value }

        // Typed and sent from the input's send key.
        val input = chat.findViewById<EditText>(R.id.edit_text)
        type(input, "Is the lamp still there?")
        // The send key's editor action is what sends; no button is clicked.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)

        // The server holds it (the peer's side of the session lists it) and the chat's list shows it, sent.
        waitFor { LocalServer.state.msgSessions.getValue(sessionId).messages.lastOrNull() }
        val served = msgCall(peerSid, "list.message", mapOf("sessionId" to sessionId)).getJSONArray("messageList")
        assertEquals("Is the lamp still there?", served.getJSONObject(served.size - 1).getJSONObject("content").getJSONObject("text").getString("text"))
        val list = chat.findViewById<ChatRecycler>(R.id.zsrec)
        // The last adapter position holds the newest message. It is polled because the holder
        // binds its text after the list updates.
        waitFor { list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)?.itemView?.findViewById<TextView>(R.id.text)?.takeIf { it.text.toString() == "Is the lamp still there?" } }
    }
}
