/*
 * Checks the post popup above the nav bar. A material seeded under key 5 must put the unit model's
 * post popup status into Show with its URL, and the popup's web view must load that URL with a
 * material query. A router pop sent through the page's JavaScript bridge must then set the status
 * to Hide and make the web view GONE.
 */
package com.beldalix.fleamarket.main

import android.taobao.windvane.jsbridge.WVApiPlugin
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostPopupTest {

    /** A material the server offers above the nav bar loads its page there; the page's pop closes it. */
    @Test
    fun thePostPopupShowsItsPageAndThePagesPopClosesIt() {
        val url = LocalServer.url().trimEnd('/') + "/banner"
        LocalServer.state.materials[5L] = JSONObject(mapOf("url" to url))
        val main = signIn(start() as LoginActivity, "61230052")

        assertEquals(PopupStatusShow(PopupScene.Post, url), waitFor { main.unitModel.postPopupStatus.value as? PopupStatusShow })
        val popup = main.findViewById<PostPopup>(R.id.postPopup)
        val core = shadowOf(popup.webView.core)
        // The loaded URL is also the assertion message, so a failure shows what was actually
        // loaded.
        assertTrue(core.lastLoadedUrl, core.lastLoadedUrl.startsWith("$url?material="))
        (core.getJavascriptInterface("beldalix") as WVApiPlugin).execute("modulecenter://router/pop", "{}", "call-1")
        assertEquals(PopupStatusHide(PopupScene.Post, url), waitFor { main.unitModel.postPopupStatus.value as? PopupStatusHide })
        // GONE, not INVISIBLE, is what the hidden popup must leave.
        assertEquals(View.GONE, popup.webView.visibility)
    }
}
