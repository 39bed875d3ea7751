/*
 * Drives the chat's send-item flow end to end against the local server. A peer's message puts the
 * conversation in the message list, the chat is opened from there, and the item picker web page is
 * driven through its bridge. The item is seeded in the server's state first so that the page's
 * detail query can find it. The resulting card is then read back from the peer's side of the
 * session.
 */
package com.beldalix.fleamarket.chat

import android.widget.TextView
import androidx.core.view.isVisible
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentText
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.follow
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.agent.tapTarget
import com.beldalix.fleamarket.common.web.CommonWebActivity
import com.beldalix.fleamarket.common.web.bridge
import com.beldalix.fleamarket.common.web.call
import com.beldalix.fleamarket.msgCall
import com.beldalix.fleamarket.signedInWithPeer
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatSendItemTest {
    /** In a chat opened from the Message tab, "Send item" hides itself and opens the item picker page (an allowed host);
     *  the page fetches the item the user picks and closes with it, and the item's card reaches the peer. */
    @Test
    fun sendItemOpensThePickerAndThePickedItemsCardReachesThePeer() {
        // Destructures the signed-in user's id, the peer's sid that msgCall sends with, and the
        // shared conversation's id.
        val (me, peerSid, sessionId) = signedInWithPeer("61230441")
        // The item belongs to the signed-in user, so the detail query for itemId 9441 finds it.
        // Its id and title are what the card must carry at the end.
        LocalServer.state.items += JSONObject(mapOf("itemId" to 9441L, "userId" to me, "title" to "Desk lamp", "description" to "Desk lamp, warm light",
            "reservePrice" to 12000L, "currency" to "HKD", "displayCurrentPrice" to "HKD 120.00", "noPrice" to false, "itemType" to "b",
            "imageInfos" to listOf(mapOf("absolutePictUrl" to "https://img.example/lamp.jpg", "major" to true)), "mainPictUrl" to "https://img.example/lamp.jpg"))
        val content = MessageContent().apply { contentType = 1; text = MessageContentText().apply { text = "Which one?" } }
        val main = start("beldalix://msg")
        // The peer writes first so that the conversation shows in the message list with this text,
        // which the next step taps.
        msgCall(peerSid, "send.message", mapOf("sessionId" to sessionId, "appMsgId" to "p1", "content" to content))
        waitFor { main.window.decorView.findOrNull { it.id == R.id.msg_item_content && (it as TextView).text == "Which one?" } }
            .tapTarget().performClick()
        val chat = waitFor(5) { follow(main) as? ChatActivity }
        // The session id must be loaded before the toolbar button is used.
        waitFor { chat.model.sessionId.value }

        val sendItem = chat.findViewById<TextView>(R.id.ivGuardOperation)
        assertEquals("Send item", sendItem.text.toString())
        sendItem.performClick()
        val picker = waitFor(5) { follow(chat) as? CommonWebActivity }
        val loaded = shadowOf(picker.webView.core).lastLoadedUrl
        assertTrue(loaded, loaded.contains(".market.example/app/web-F2e/im-relative-page/chat-mentioned?") && loaded.contains("sessionId=$sessionId"))
        // Checked only after the picker opens; waitFor polls until the button is no longer
        // visible.
        waitFor { sendItem.takeIf { !it.isVisible } }

        // The page's script: it fetches the picked item (its form's fields) and closes with it as its result.
        val answer = picker.call("modulecenter://mtop/request", """{"api":"mtop.idle.global.mtop.item.edit.detail.query","v":"1.0","data":{"itemId":"9441"}}""", "item-1")
        // The answer has the form onSuccess("item-1",{...}). The text after the id and before the
        // closing parenthesis is the JSON, and its data field is the item.
        val item = JSON.parseObject(answer.substringAfter("\"item-1\",").removeSuffix(")")).getJSONObject("data")
        // The pop's data is a JSON string that itself wraps the item under data, so the item is
        // encoded twice.
        bridge(picker).execute("modulecenter://router/pop", JSONObject(mapOf("data" to JSONObject(mapOf("data" to item)).toJSONString())).toJSONString(), "pop-1")

        // Polls the peer's list until a message whose contentType is 20 appears; that message
        // carries the itemCard checked below.
        val card = waitFor { msgCall(peerSid, "list.message", mapOf("sessionId" to sessionId)).getJSONArray("messageList")
            .map { it as JSONObject }.firstOrNull { it.getJSONObject("content").getInteger("contentType") == 20 } }
        assertEquals(me, card.getLong("senderId"))
        assertEquals(listOf(9441L, "Desk lamp"), card.getJSONObject("content").getJSONObject("itemCard").let { listOf(it.getLong("itemId"), it.getString("itemTitle")) })
    }
}
