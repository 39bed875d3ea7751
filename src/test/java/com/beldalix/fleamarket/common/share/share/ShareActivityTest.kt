package com.beldalix.fleamarket.common.share.share

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.share.SharePayload
import com.alibaba.fastjson.JSON
import com.beldalix.fleamarket.StartDriver.follow
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.common.web.CommonWebActivity
import com.beldalix.fleamarket.common.web.bridge
import com.beldalix.fleamarket.common.web.openItemPage
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {
    /** An item's web page opens the share sheet (the bridge's router/open of beldalix://share); "More" asks the server for
     *  the link's share link and hands it to the system chooser. Opened again, the sheet's "Feedback" opens the survey
     *  page with the user's id. */
    @Test
    fun moreSharesTheServersLinkThroughTheSystemChooserAndFeedbackOpensTheSurvey() {
        val page = openItemPage("61230601")
        val act = share(page, "More")
        tap(act, "More")
        val chooser = waitFor { shadowOf(act).nextStartedActivity }

        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = LocalServer.state.shares.last()
        assertEquals(listOf("Link", "Platform", "https://example.test/pool/7"), listOf(share["scene"], share["channel"], share["targetLink"]))
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals("/s/${LocalServer.state.shares.size - 1}?channel=Platform", text.substringAfter(LocalServer.url().substringAfter("://").let { "://$it" }))

        val again = share(page, "Feedback")
        tap(again, "Feedback")
        val survey = waitFor(5) { follow(again) as? CommonWebActivity }
        val me = LocalServer.state.phones.entries.single { it.key.endsWith("61230601") }.value
        val loaded = shadowOf(survey.webView.core).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("https://survey.market.example/uone/sg/survey/") && loaded.contains("userId=$me"))
    }

    /** A conversation tapped on the sheet gets the share as the send screen's query (the payload's map): a shared text
     *  goes with it. A plain Application: the payload needs no app, and the app's background start work would outlive
     *  this short test and fail in the next one's sandbox. */
    @Test
    @Config(application = Application::class)
    fun aSharedTextGoesOnToTheChatSendScreen() {
        val payload = SharePayload(JSON.parseObject("""{"shareTo":{"showChat":true},"shareContent":{"text":"look at this"}}"""))
        assertEquals("look at this", (payload.toMap()["shareContent"] as Map<*, *>)["text"])
    }

    /** The page asks for the share sheet with [other] among its other actions; the sheet's screen. */
    private fun share(page: CommonWebActivity, other: String): ShareActivity {
        bridge(page).execute("modulecenter://router/open",
            """{"scheme":"beldalix://share","query":{"shareTo":{"showChat":false,"other":["$other"]},"shareContent":{"link":"https://example.test/pool/7"}}}""", "share-$other")
        return waitFor(5) { follow(page) as? ShareActivity }
    }

    private fun tap(act: ShareActivity, label: String) {
        val item = waitFor { act.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            ?.dialog?.window?.decorView?.findOrNull { it is TextView && it.text.toString() == label } }
        (item.parent as View).performClick()
    }
}
