package com.beldalix.basics.router

import android.os.SystemClock
import android.view.MotionEvent
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.common.web.bridge
import com.beldalix.fleamarket.common.web.openItemPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RiskPanelTest {
    /** A page opens a link to a host the app does not list as safe: the risk panel shows the link instead of
     *  opening it, and a swipe down on the panel closes it; the page is told the link did not open. */
    @Test
    fun anUnlistedHostShowsTheRiskPanelAndASwipeDownClosesIt() {
        val page = openItemPage("61230801")
        bridge(page).execute("modulecenter://router/openUrl", """{"url":"https://elsewhere.example/offer"}""", "open-1")
        val panel = waitFor { page.window.decorView.findOrNull { it is RiskDialogView } } as RiskDialogView
        assertEquals("https://elsewhere.example/offer", panel.content.text.toString())

        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 160f, MotionEvent.ACTION_UP to 160f)
            .forEachIndexed { i, (action, y) -> panel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, 100f, y, 0)) }
        val answer = waitFor { shadowOf(page.webView.core).lastEvaluatedJavascript?.takeIf { it.contains("\"open-1\"") } }
        assertTrue(answer, answer.contains("WindVane.onFailure(\"open-1\""))
        assertEquals(null, page.window.decorView.findOrNull { it is RiskDialogView })
    }
}
