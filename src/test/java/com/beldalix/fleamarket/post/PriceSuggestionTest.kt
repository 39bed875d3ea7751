package com.beldalix.fleamarket.post

import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.appEnv
import com.beldalix.fleamarket.DevicePhotos
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.post.main.MainPostActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PriceSuggestionTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The post form's price panel asks for a recommendation; the range of the listed items' prices shows as its suggestion. */
    @Test
    fun thePricePanelSuggestsTheRangeOfListedPrices() {
        DevicePhotos.put("lamp.jpg")
        val main = signIn(start() as LoginActivity, "61230501")
        listOf(8000L, 12000L, 20000L).forEach { LocalServer.state.items += JSONObject(mapOf("itemId" to it, "userId" to 1L, "reservePrice" to it, "currency" to app.appEnv.currencyCode)) }

        main.findViewById<View>(R.id.feedback_button).performClick()
        val form = Robolectric.buildActivity(MainPostActivity::class.java, waitFor(300) { shadowOf(app).nextStartedActivity }).setup().get()
        DevicePhotos.pick(form.window.decorView, 1)
        // The price opens once the AI writing for the new photo has ended (until then a tap only says it is generating).
        waitFor(300) { form.findViewById<View>(R.id.post_unit_price)?.performClick(); form.findViewById<View>(R.id.min_price)?.takeIf { it.isShown } }

        val suggestion = waitFor(300) { form.findViewById<TextView>(R.id.price_suggestion)?.takeIf { form.findViewById<View>(R.id.price_suggestion_panel).isShown } }
        assertEquals(true, suggestion.text.matches(Regex("Suggested price: \\D*80(\\.00)?-\\D*200(\\.00)?")))
    }
}
