package com.beldalix.fleamarket.common.share.share

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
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
    /** "More" in the share sheet asks the server for the link's share link and hands it to the system chooser. */
    @Test
    fun moreSharesTheServersLinkThroughTheSystemChooser() {
        val app = RuntimeEnvironment.getApplication()
        // As the router hands the route's query to the screen (beldalix://share).
        val query = """{"shareTo":{"showChat":false,"other":["More"]},"shareContent":{"link":"https://example.test/pool/7"}}"""
        val intent = Intent(app, ShareActivity::class.java).putExtra("_Key_Route_Query_", query)
        val act = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()

        val more = waitFor { act.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            ?.dialog?.window?.decorView?.let { find(it, "More") } }
        (more.parent as View).performClick()
        val chooser = waitFor { shadowOf(act).nextStartedActivity }

        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = LocalServer.state.shares.last()
        assertEquals(listOf("Link", "Platform", "https://example.test/pool/7"), listOf(share["scene"], share["channel"], share["targetLink"]))
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals("/s/${LocalServer.state.shares.size - 1}?channel=Platform", text.substringAfter(LocalServer.url().substringAfter("://").let { "://$it" }))
    }

    private fun <T> waitFor(get: () -> T?): T {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun find(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
