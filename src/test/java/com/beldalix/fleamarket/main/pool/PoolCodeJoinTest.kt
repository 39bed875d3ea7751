package com.beldalix.fleamarket.main.pool

import android.widget.EditText
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.type
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.main.pool.DiscoveryPoolTap.joinBar
import com.beldalix.fleamarket.main.pool.DiscoveryPoolTap.tapDiscoveryPool
import com.beldalix.fleamarket.main.pool.PoolAnnouncementSheet.shown
import localserver.LocalServer
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PoolCodeJoinTest {
    /** A pool joined by invitation code: a wrong code fails with the server's message and leaves the user out; the
     *  right one makes the user a member, and the head strip lists the pool. */
    @Test
    fun aWrongCodeFailsAndTheRightOneJoins() {
        val (_, tab) = tapDiscoveryPool("61230332", 7412L, "Film cameras", mapOf("verificationType" to 2, "invitationCode" to "F16"))
        val me = LocalServer.state.phones.entries.single { it.key.endsWith("61230332") }.value

        enterCode(tab, "F17")
        waitFor(300) { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Wrong invitation code" } }
        assertFalse(me in LocalServer.state.members(7412L))

        enterCode(tab, "F16")
        waitFor(300) { LocalServer.state.members(7412L).takeIf { me in it } }
        waitFor(300) { (tab.headTab.recycler.adapter as HeadTabAdapterCallback).currentList.takeIf { l -> l.any { it.poolId == "7412" } } }
    }

    /** Join on the pool's join bar, the code typed into the sheet, and the sheet's Join. */
    private fun enterCode(tab: FishPoolTabFragment, code: String) {
        joinBar(tab).joinAction.performClick()
        type(waitFor(300) { shown().firstOrNull { it.id == R.id.inv_code_input } as EditText? }, code)
        shown().first { it.id == R.id.code_edit_layout }.performClick()
        idle()
    }
}
