package com.beldalix.fleamarket.main

import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.widget.CommonWebPopupLayer
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.home.HomeTabFragment
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomePopupTest {

    /** A popup the server offers for home shows its page over the Home tab; back closes it. */
    @Test
    fun homePopupShowsAndBackClosesIt() {
        val url = LocalServer.url().trimEnd('/') + "/popup"
        LocalServer.state.materials[2L] = JSONObject(mapOf("url" to url, "handleBackPressed" to true))
        val main = signIn(start() as LoginActivity, "61230051")
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeTabFragment>().single()

        val layer = waitFor { layers(home.requireView()).firstOrNull() }
        assertEquals(url, shadowOf(layer.webView.core).lastLoadedUrl?.substringBefore('?'))
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(PopupStatusHide(PopupScene.Home, "beldalix://home"), waitFor { main.unitModel.mainPopupStatus.value as? PopupStatusHide })
        assertTrue(layers(home.requireView()).isEmpty())
    }

    private fun layers(view: View): List<CommonWebPopupLayer> = when (view) {
        is CommonWebPopupLayer -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { layers(view.getChildAt(it)) }
        else -> emptyList()
    }
}
