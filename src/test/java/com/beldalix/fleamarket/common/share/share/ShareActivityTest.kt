package com.beldalix.fleamarket.common.share.share

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.common.web.bridge
import com.beldalix.fleamarket.common.web.openItemPage
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {
    /** An item's web page opens the share sheet (the bridge's router/open of beldalix://share); "More" asks the server for
     *  the link's share link and hands it to the system chooser. */
    @Test
    fun moreSharesTheServersLinkThroughTheSystemChooser() {
        val app = RuntimeEnvironment.getApplication()
        val page = openItemPage("61230601")
        bridge(page).execute("modulecenter://router/open",
            """{"scheme":"beldalix://share","query":{"shareTo":{"showChat":false,"other":["More"]},"shareContent":{"link":"https://example.test/pool/7"}}}""", "share-1")
        val act = Robolectric.buildActivity(ShareActivity::class.java, waitFor { shadowOf(app).nextStartedActivity }).setup().get()

        val more = waitFor { act.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            ?.dialog?.window?.decorView?.findOrNull { it is TextView && it.text.toString() == "More" } }
        (more.parent as View).performClick()
        val chooser = waitFor { shadowOf(act).nextStartedActivity }

        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = LocalServer.state.shares.last()
        assertEquals(listOf("Link", "Platform", "https://example.test/pool/7"), listOf(share["scene"], share["channel"], share["targetLink"]))
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals("/s/${LocalServer.state.shares.size - 1}?channel=Platform", text.substringAfter(LocalServer.url().substringAfter("://").let { "://$it" }))
    }
}
