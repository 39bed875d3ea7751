package com.beldalix.fleamarket.common.payment

import android.content.Intent
import android.os.Looper
import com.beldalix.boost.payment.AlipayPayment
import com.beldalix.boost.payment.PaymentResult
import com.beldalix.fleamarket.R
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
    @Test
    fun anOrderOpenedAtTheCheckoutStaysUnpaidAndTheScreenReportsIt() {
        val app = RuntimeEnvironment.getApplication()
        // As the router hands the route's query to the screen (beldalix://antomPay).
        val intent = Intent(app, AntomPayActivity::class.java)
            .putExtra("_Key_Route_Query_", """{"sessionData":"session-of-order-7","bizOrderNo":"order-7"}""")
        val act = Robolectric.buildActivity(AntomPayActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val result = act.window.decorView.getTag(R.id.router_tag_result)
        assertTrue("$result", result is AlipayPayment)
        assertEquals("order-7", (result as PaymentResult).bizOrderNo)
        assertTrue(act.isFinishing)
    }
}
