package com.beldalix.fleamarket.agent

import android.taobao.windvane.jsbridge.WVApiPlugin
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.type
import com.beldalix.fleamarket.StartDriver.waitFor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AgentPriceEditTest {
    /** The agent page's price edit call opens the price sheet; a range whose lowest is above its highest is
     *  refused, a valid one goes back to the page as the call's answer. */
    @Test
    fun thePagesPriceEditCallGetsTheConfirmedPrice() {
        val act = startTask("61230203", "taskId=t-2&sessionId=s-2&containerId=c-2")
        val core = act.page
        (core.getJavascriptInterface("beldalix") as WVApiPlugin)
            .execute("modulecenter://aiagent/priceEdit", """{"currency":"HKD"}""", "call-p")
        val sheet = waitFor { ShadowDialog.getLatestDialog()?.window?.decorView }.find<PriceEditView>()
        type(sheet.lowerInput, "100")
        type(sheet.upperInput, "50")
        sheet.freeShip.performClick()
        sheet.conform.performClick()
        repeat(3) { idle() }
        assertFalse(core.lastEvaluatedJavascript.orEmpty().contains("call-p"))

        type(sheet.upperInput, "200")
        sheet.conform.performClick()
        val answer = waitFor { core.lastEvaluatedJavascript?.takeIf { it.contains("call-p") } }
        assertTrue(answer, answer.contains("WindVane.onSuccess(\"call-p\"") && answer.contains("\"freeShipping\":true")
            && answer.contains("\"upperPrice\":20000"))
    }
}

/** A class of its own: each class gets a fresh JVM, and the app starts once per JVM. */
@RunWith(RobolectricTestRunner::class)
class AgentPriceEditShippingTest {
    /** With free shipping off, the paid shipping option keeps shipping paid: the page gets the typed postage. */
    @Test
    fun thePaidShippingOptionSendsThePostage() {
        val act = startTask("61230209", "taskId=t-9&sessionId=s-9&containerId=c-9")
        val core = act.page
        (core.getJavascriptInterface("beldalix") as WVApiPlugin)
            .execute("modulecenter://aiagent/priceEdit", """{"currency":"HKD"}""", "call-s")
        val sheet = waitFor { ShadowDialog.getLatestDialog()?.window?.decorView }.find<PriceEditView>()
        type(sheet.lowerInput, "100")
        type(sheet.upperInput, "200")
        type(sheet.postageInput, "30")
        sheet.fixedPrice.performClick()
        sheet.conform.performClick()
        val answer = waitFor { core.lastEvaluatedJavascript?.takeIf { it.contains("call-s") } }
        assertTrue(answer, answer.contains("\"freeShipping\":false") && answer.contains("\"shipPrice\":3000"))
    }
}
