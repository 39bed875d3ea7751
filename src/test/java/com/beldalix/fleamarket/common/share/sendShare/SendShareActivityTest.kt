/*
 * Covers the step from the share sheet to the send sheet. The item page's bridge opens the share
 * sheet with its chat list shown, a tap on the peer starts the send screen, and cancel finishes
 * that screen. Both screens show their content in a dialog fragment, so the sheet lambda reads the
 * first fragment's window. Each screen is built from the intent the previous one started.
 */
package com.beldalix.fleamarket.common.share.sendShare

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.agent.tapTarget
import com.beldalix.fleamarket.common.share.share.ShareActivity
import com.beldalix.fleamarket.common.web.CommonWebActivity
import com.beldalix.fleamarket.common.web.bridge
import com.beldalix.fleamarket.signedInWithPeer
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SendShareActivityTest {
    /** The share sheet that an item's page opens lists the user's conversations; a tap on one opens the send sheet
     *  with that receiver, and cancel closes it. */
    @Test
    fun theShareSheetShowsTheReceiverAndCancelClosesTheScreen() {
        signedInWithPeer("61230611")
        LocalServer.state.users.values.single { it.profile["displayNick"] == "Peer" }.profile["avatar"] = ""
        val app = RuntimeEnvironment.getApplication()
        val page = start("beldalix://itemDetail?itemId=7") as CommonWebActivity
        // showChat true makes the sheet list conversations; the text is what gets shared.
        bridge(page).execute("modulecenter://router/open",
            """{"scheme":"beldalix://share","query":{"shareTo":{"showChat":true},"shareContent":{"text":"look at this"}}}""", "share-1")
        val share = Robolectric.buildActivity(ShareActivity::class.java, waitFor { shadowOf(app).nextStartedActivity }).setup().get()
        // Returns null until a dialog fragment has a window, which lets waitFor keep retrying.
        val sheet = { act: FragmentActivity -> act.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.window?.decorView }
        val peer = waitFor { sheet(share)?.findOrNull { it is TextView && it.text.toString() == "Peer" } }
        peer.tapTarget().performClick()

        val act = Robolectric.buildActivity(SendShareActivity::class.java, waitFor { shadowOf(app).nextStartedActivity }).setup().get()
        // The nickname is found in the dialog's view tree, not in the activity's content view.
        val receiver = waitFor { sheet(act)?.findViewById<TextView>(R.id.sendshare_receiverNickname) }
        assertEquals("Peer", receiver.text.toString())
        // Cancel is looked up from the nickname's root view, which is the dialog's window.
        receiver.rootView.findViewById<View>(R.id.sendshare_cancel).performClick()
        waitFor { act.isFinishing.takeIf { it } }
    }
}
