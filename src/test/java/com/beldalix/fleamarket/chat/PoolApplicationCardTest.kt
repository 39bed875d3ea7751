package com.beldalix.fleamarket.chat

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.follow
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.agent.tapTarget
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainActivity
import com.beldalix.fleamarket.main.MainTab
import com.beldalix.fleamarket.main.MainTabView
import localserver.LocalServer
import localserver.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoolApplicationCardTest {
    /** Two users apply to join the signed-in user's pool. The owner opens each one's conversation from Messages, where
     *  the application's card shows Disapprove and Approve: Approve makes the first a member, Disapprove leaves the
     *  second out, and each card then shows its status with no buttons. */
    @Test
    fun theOwnerApprovesOneApplicationAndDisapprovesAnother() {
        LocalServer.url()
        enterCode(start() as LoginActivity, "61230451")
        closeAll()
        val state = LocalServer.state
        val me = state.phones.entries.single { it.key.endsWith("61230451") }.value
        state.pools += JSONObject(mapOf("poolId" to 7431L, "name" to "Vinyl records", "creatorId" to me, "joinRule" to mapOf("verificationType" to 1)))
        val apply = { nick: String, text: String ->
            val user = State.User(state.nextId(), null).also { it.profile["displayNick"] = nick; state.users[it.id] = it }
            LocalServer.gateway.handle("mtop.idle.global.fishpool.join.request.submit", "1.0", JSONObject(mapOf("poolId" to 7431L, "text" to text)),
                mapOf("x-sid" to state.signIn(user, "$nick-device").first), state)
            user.id
        }
        val ben = apply("Ben", "I collect jazz records.")
        apply("Cy", "Selling my old LPs.")

        val main = start() as MainActivity
        main.navigationBar.findOrNull { it is MainTabView && it.label.text.toString() == main.getString(MainTab.Message.labelRes) }!!.performClick()
        decide(main, "Ben", "I collect jazz records.", "Approve", "Approved")
        decide(main, "Cy", "Selling my old LPs.", "Disapprove", "Disapproved")
        assertEquals(setOf(ben), state.members(7431L).toSet())
        assertEquals(emptyMap<Long, JSONObject>(), state.poolApplications[7431L])
    }

    /** Opens [nick]'s conversation from the Message tab, taps [button] on the card with [text], sees [status] take the
     *  buttons' place, and goes back to the list. */
    private fun decide(main: Activity, nick: String, text: String, button: String, status: String) {
        waitFor { main.window.decorView.findOrNull { it.id == R.id.msg_item_name && (it as TextView).text == nick } }
            .tapTarget().performClick()
        val chat = waitFor(5) { follow(main) as? ChatActivity }
        val list = chat.findViewById<ChatRecycler>(R.id.zsrec)
        val shown = { label: String -> list.findOrNull { it is TextView && it.isShown && it.text.toString() == label } }
        waitFor { shown(text) }
        (waitFor { shown(button) }.parent as View).performClick()
        waitFor { shown(status) }
        assertNull(shown(button))
        chat.onBackPressedDispatcher.onBackPressed()
        follow(chat)
    }
}
