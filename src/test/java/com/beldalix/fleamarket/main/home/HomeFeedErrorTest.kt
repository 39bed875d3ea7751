/*
 * Registers a failing handler for the home feeds API on the local gateway, signs in, and waits for
 * the selected tab's feed page to show its abnormal view with the error subtitle and Refresh
 * action. It then registers the home APIs again, taps Refresh and expects the seeded item listed
 * and the abnormal view gone. The failing handler must be registered before sign-in, because the
 * first feed load happens then.
 */
package com.beldalix.fleamarket.main.home

import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.login.LoginActivity
import localserver.ApiError
import localserver.LocalServer
import localserver.homeApis
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFeedErrorTest {

    /** With the server's feed failing, the Home feed shows the error status with Refresh; once the server answers
     *  again, Refresh lists its items. */
    @Test
    fun aFailedFeedShowsRefreshThatListsTheItemsOnceTheServerIsBack() {
        LocalServer.state.items += JSONObject(mapOf("itemId" to 9501, "title" to "Desk lamp", "description" to "Desk lamp", "catName" to "Home"))
        // Every feed call throws an ApiError with a service-unavailable code, so the first load
        // fails.
        LocalServer.gateway.register("mtop.idle.global.mtop.recommend.home.feeds") { throw ApiError("FAIL_SYS_SERVICE_UNAVAILABLE", "down") }
        val main = signIn(start() as LoginActivity, "61230035")
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeTabFragment>().single()

        var page: HomeFeedsLayout? = null
        // The page is looked up again each round because the selected tab's page may not exist
        // yet; idling stops once the Refresh action is shown.
        repeat(300) { if (page?.abnormalView?.action?.isShown != true) { idle(); page = feedPages(home.requireView()).firstOrNull { it.listener == home.unitModel.selectedTab.value } } }
        assertEquals(main.getString(R.string.ABNORMAL_BACKGROUND_SUBTITLE), page!!.abnormalView.text.text.toString())
        assertEquals(main.getString(R.string.REFRESH), page!!.abnormalView.actionText.text.toString())

        // Registering the home APIs again puts a working feed handler back, so the load Refresh
        // starts can get items.
        homeApis(LocalServer.gateway)
        page!!.abnormalView.action.performClick()
        repeat(300) { if (items(page!!).isEmpty()) idle() }
        assertEquals(listOf("Desk lamp"), items(page!!))
        assertEquals(View.GONE, page!!.abnormalView.visibility)
    }

    private fun items(page: HomeFeedsLayout) = page.feedsAdapter.currentList.mapNotNull { it.vo.description }

    /**
     * Collects every feed page in the view tree depth first, without searching inside a feed page.
     */
    private fun feedPages(view: View): List<HomeFeedsLayout> = when (view) {
        is HomeFeedsLayout -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { feedPages(view.getChildAt(it)) }
        else -> emptyList()
    }
}
