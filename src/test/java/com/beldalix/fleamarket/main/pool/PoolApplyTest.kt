package com.beldalix.fleamarket.main.pool

import android.widget.EditText
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.follow
import com.beldalix.fleamarket.StartDriver.type
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.chat.ChatActivity
import com.beldalix.fleamarket.main.pool.DiscoveryPoolTap.joinBar
import com.beldalix.fleamarket.main.pool.DiscoveryPoolTap.tapDiscoveryPool
import com.beldalix.fleamarket.main.pool.PoolAnnouncementSheet.shown
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoolApplyTest {
    /** A pool joined by application: Join shows the form, the typed text is sent, and the server keeps it pending; the
     *  app opens the conversation with the pool's owner, and the pool's join bar under it tells the request is reviewed. */
    @Test
    fun anApplicationIsSentAndReviewed() {
        val (main, tab) = tapDiscoveryPool("61230333", 7422L, "Vinyl records",
            mapOf("verificationType" to 1, "requiredVerification" to true, "joinQuestionHint" to "What do you collect?"))
        val me = LocalServer.state.phones.entries.single { it.key.endsWith("61230333") }.value
        joinBar(tab).joinAction.performClick()

        type(waitFor(300) { shown().firstOrNull { it.id == R.id.join_application_code_input && it.isShown } as EditText? }, "Jazz from the 60s")
        shown().first { it.id == R.id.join_application_divider }.performClick()

        val pending = waitFor(300) { LocalServer.state.poolApplications[7422L]?.get(me) }
        assertEquals("Jazz from the 60s", pending.getString("text"))
        val chat = waitFor(5) { follow(main) as? ChatActivity }
        waitFor(300) { chat.model.sessionId.value?.takeIf { it.toString() == pending.getString("sessionId") } }
        assertEquals("Your request to join is being reviewed", tab.joinBar.joinText.text.toString())
    }
}
