package com.beldalix.basics.net

import android.widget.TextView
import com.beldalix.boost.RecoveryActivity
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainTab
import com.beldalix.fleamarket.main.MainTabView
import com.beldalix.fleamarket.msgCall
import localserver.LocalServer
import localserver.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SessionExpiredTest {
    /** The server ends the user's session; the next call (the Message tab's) shows the tip, the app signs in again
     *  with its auto-login token and the tab's list loads, with no crash. */
    @Test
    fun anExpiredSessionShowsTheTipAndSignsInAgainWithTheToken() {
        val app = RuntimeEnvironment.getApplication()
        val main = signIn(start() as LoginActivity, "61230301")
        val state = LocalServer.state
        val me = state.phones.entries.single { it.key.endsWith("61230301") }.value
        val peerSid = state.signIn(State.User(state.nextId(), "+852612303019").also { it.profile["displayNick"] = "Peer"; state.users[it.id] = it }, "peer-device").first
        // A conversation that only the server knows: the tab's list shows it once its call goes through.
        msgCall(peerSid, "create.session", mapOf("sessionType" to 2, "userId" to "$me"))
        val ended = state.sessions.entries.single { it.value.userId == me }.key
        state.sessions.remove(ended)

        main.navigationBar.findOrNull { it is MainTabView && it.label.text.toString() == main.getString(MainTab.Message.labelRes) }!!.performClick()
        assertEquals(app.getString(R.string.mtop_session_expire_tips), waitFor { ShadowToast.getTextOfLatestToast() })
        waitFor { state.sessions.entries.singleOrNull { it.value.userId == me && it.key != ended } }
        waitFor { main.window.decorView.findOrNull { it.id == R.id.msg_item_name && (it as TextView).text == "Peer" } }
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == RecoveryActivity::class.java.name })
    }
}
