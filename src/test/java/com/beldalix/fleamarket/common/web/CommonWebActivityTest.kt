package com.beldalix.fleamarket.common.web

import android.taobao.windvane.jsbridge.WVApiPlugin
import com.beldalix.boost.web.WebMediaPicker
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.type
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.login.LoginActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonWebActivityTest {
    /** An item's link opens its web page; the page's bridge calls are answered, the keyboard call once the user
     *  sends what the input overlay took, the settings the page writes come back to it as events, and a call with
     *  bad input gets a failure. */
    @Test
    fun aWebRouteLoadsItsPageAndTheBridgeAnswersThePage() {
        val page = openItemPage("61230201")
        val core = shadowOf(page.webView.core)
        assertTrue(core.lastLoadedUrl, core.lastLoadedUrl.contains("/detail?") && core.lastLoadedUrl.contains("itemId=7") && core.lastLoadedUrl.contains("_env_="))

        val answer = page.call("modulecenter://env/os", "{}", "call-1")
        assertTrue(answer, answer.contains("WindVane.onSuccess(\"call-1\"") && answer.contains("\"os\":\"android\""))

        bridge(page).execute("modulecenter://interact/keyboard", """{"maxImages":3}""", "call-2")
        val input = waitFor { page.window.decorView.findOrNull { it is WebInputView } } as WebInputView
        type(input.editText, "is it still for sale?")
        input.sendButton.performClick()
        val typed = waitFor { core.lastEvaluatedJavascript?.takeIf { it.contains("\"call-2\"") } }
        assertTrue(typed, typed.contains("WindVane.onSuccess(\"call-2\"") && typed.contains("is it still for sale?"))
        assertNull(page.window.decorView.findOrNull { it is WebInputView })

        // Settings the page writes go out to the app's pages as appSettingChanged events, each key's with its new value.
        val events = mutableListOf<String>()
        synchronized(WebMediaPicker.instance!!.listeners) { WebMediaPicker.instance!!.listeners.add { name, param -> synchronized(events) { events += "$name $param" } } }
        val keys = listOf("analyticsCookies", "advertisingCookies")
        val written = page.call("modulecenter://app_settings/write", keys.joinToString(",", "{", "}") { "\"$it\":\"0\"" }, "call-3")
        assertTrue(written, written.contains("WindVane.onSuccess(\"call-3\""))
        waitFor {
            keys.takeIf { it.all { key -> synchronized(events) { events.any { Regex("appSettingChanged\\W+key\\W+$key\\W+newValue\\W+0\\W").containsMatchIn(it) } } } }
        }

        // A map call whose latitude is no number is answered with a failure.
        val map = page.call("modulecenter://os/callMap", """{"latitude":"north","longitude":"121.47"}""", "call-4")
        assertTrue(map, map.contains("WindVane.onFailure(\"call-4\"") && map.contains("UNKNOWN_EXCEPTION"))
    }
}

/** Signed in (a stored session), the app opened with an item's link (beldalix://itemDetail, a web route) shows
 *  the item's web page. */
fun openItemPage(number: String): CommonWebActivity {
    enterCode(start() as LoginActivity, number)
    closeAll()
    return start("beldalix://itemDetail?itemId=7") as CommonWebActivity
}

/** The bridge object the container registers, which the page's script calls. */
fun bridge(page: CommonWebActivity) = shadowOf(page.webView.core).getJavascriptInterface("beldalix") as WVApiPlugin

/** The page calls the bridge; the answer the page gets for that call id. */
fun CommonWebActivity.call(action: String, params: String, id: String): String {
    bridge(this).execute(action, params, id)
    return waitFor { shadowOf(webView.core).lastEvaluatedJavascript?.takeIf { it.contains("\"$id\"") } }
}
