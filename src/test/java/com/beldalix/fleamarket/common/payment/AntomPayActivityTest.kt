/*
 * Checks the cashier bridge call end to end. The order, passed as the paymentData string, starts
 * the checkout activity, which the test builds from the started intent. The screen stores its
 * result as a view tag and finishes. After teardown, the page's callback for the call id reports a
 * failed result that includes the order number.
 */
package com.beldalix.fleamarket.common.payment

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.payment.AlipayPayment
import com.beldalix.boost.payment.PaymentResult
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.common.web.bridge
import com.beldalix.fleamarket.common.web.openItemPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AntomPayActivityTest {
    /** A web page hands an order to the cashier (the bridge's callCashier): the checkout screen opens, the order
     *  stays unpaid and the page is told so. */
    @Test
    fun anOrderOpenedAtTheCheckoutStaysUnpaidAndTheScreenReportsIt() {
        val page = openItemPage("61230701")
        val core = shadowOf(page.webView.core)
        // paymentData is itself a JSON string, so the order is nested as a string inside the outer
        // params object.
        val order = """{"redirectType":"CALL_ANTOM_SDK","params":{"paymentSessionData":"session-of-order-7","bizOrderNo":"order-7"}}"""
        bridge(page).execute("modulecenter://payment/callCashier", JSONObject(mapOf("paymentData" to order)).toJSONString(), "pay-1")
        val intent = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        // Robolectric only records started intents, so the checkout activity is built and set up
        // by hand from that intent.
        val checkout = Robolectric.buildActivity(AntomPayActivity::class.java, intent).setup()
        val act = checkout.get()

        val result = waitFor { act.window.decorView.getTag(R.id.router_tag_result) }
        assertTrue("$result", result is AlipayPayment)
        assertEquals("order-7", (result as PaymentResult).bizOrderNo)
        assertTrue(act.isFinishing)
        // The lifecycle runs through destroy before the page's answer is awaited.
        checkout.pause().stop().destroy()
        val answer = waitFor { core.lastEvaluatedJavascript?.takeIf { it.contains("\"pay-1\"") } }
        assertTrue(answer, answer.contains("\"result\":\"failed\"") && answer.contains("order-7"))
    }
}
