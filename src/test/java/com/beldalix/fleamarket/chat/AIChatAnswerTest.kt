/*
 * Checks that a question typed into an AI chat gets an answer shown in the chat, and that the
 * server holds both messages in order. A user is signed in, that user's server session key is used
 * to create a message session through msgCall, and the app is started on a chat link for that
 * session. The test then types and sends the question and polls the chat list until the answer's
 * text view appears.
 */
package com.beldalix.fleamarket.chat

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.type
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.msgCall
import com.beldalix.fleamarket.startSignedIn
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AIChatAnswerTest {
    /** A question asked in the user's AI (agent) chat goes to the AI host; its streamed answer shows in the chat. */
    @Test
    fun aQuestionInTheAIChatGetsItsStreamedAnswerShown() {
        val me = startSignedIn("+85261230401")
        // The server session whose userId is the signed-in user gives the key that msgCall sends;
        // first throws if there is none.
        val sid = LocalServer.state.sessions.entries.first { it.value.userId == me }.key
        val sessionId = msgCall(sid, "create.session", mapOf("sessionType" to 7)).getJSONObject("session").getLong("sessionId")

        val chat = start("beldalix://chat?sessionId=$sessionId&sessionType=7") as ChatActivity
        // The input is returned only once the model has a session id, so the send below has a
        // session to go to.
        val input = waitFor { chat.findViewById<EditText>(R.id.chat_input_edittext)?.takeIf { chat.model.hasSessionId() } }
        type(input, "Is a red lamp easy to sell?")
        chat.findViewById<View>(R.id.send_message).performClick()

        // Matching both the start and the end of the text means waitFor keeps polling until the
        // whole streamed answer is shown.
        val answer = waitFor { find(chat.findViewById(R.id.recyclerVIew)) { it.startsWith("You asked: \"Is a red lamp easy to sell?\"") && it.endsWith("no question.)") } }
        // The server's messages must be the question, then the shown answer; each text is read
        // from multiImage content when present, else from text.
        assertEquals(listOf("Is a red lamp easy to sell?", answer.text.toString()),
            LocalServer.state.msgSessions.getValue(sessionId).messages.map { (it.getJSONObject("content").getJSONObject("multiImage") ?: it.getJSONObject("content").getJSONObject("text")).getString("text") })
    }

    /**
     * Depth first, this returns the first TextView whose whole text matches; any other view that
     * is not a group gives null.
     */
    private fun find(view: View, match: (String) -> Boolean): TextView? = when (view) {
        is TextView -> view.takeIf { match(it.text.toString()) }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
