package com.beldalix.fleamarket.main.home

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.common.web.CommonWebActivity
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowView

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    /** After sign-in the main screen shows the Home tab; its feed page lists the server's items, newest first, a
     *  click on one opens its detail route, and a pull to refresh lists what came since. */
    @Test
    fun homeTabListsOpensAndRefreshesTheServersFeed() {
        // As on a device, windows are shown and draw their views, and view animations run in the drawn frames
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        ShadowView.setUseRealViewAnimations(true)
        // a feed longer than the screen, as a device's is
        repeat(10) { LocalServer.state.items += JSONObject(mapOf("itemId" to 9101 + it, "title" to "Book $it", "description" to "Book $it", "catName" to "Home")) }
        LocalServer.state.items += JSONObject(mapOf("itemId" to 9201, "title" to "Tea set", "description" to "Tea set, six cups", "catName" to "Home"))
        LocalServer.state.items += JSONObject(mapOf("itemId" to 9202, "title" to "Road bike", "description" to "Road bike, 54 cm", "catName" to "Sports"))
        val main = signIn(start() as LoginActivity, "61230031")
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeTabFragment>().single()

        assertEquals(listOf("Road bike, 54 cm", "Tea set, six cups"), waitForRows(home) { it.size >= 2 }.take(2).map { it.descriptionText.text.toString() })

        waitForRows(home) { true }.first().itemView.performClick()
        val opened = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        // beldalix://itemDetail is a web route: the web screen gets the detail page with the item's id
        assertEquals(CommonWebActivity::class.java.name, opened.component?.className)
        assertEquals("9202", opened.data?.getQueryParameter("itemId"))

        // pull to refresh: the newest item comes first
        LocalServer.state.items += JSONObject(mapOf("itemId" to 9203, "title" to "Kettle", "description" to "Kettle, 1.5 l", "catName" to "Home"))
        pullDown(main, home.requireView().findViewById<SwipeRefreshLayout>(R.id.id_home_swipe_layout))
        assertEquals(listOf("Kettle, 1.5 l", "Road bike, 54 cm"),
            waitForRows(home) { it.firstOrNull()?.descriptionText?.text?.toString() == "Kettle, 1.5 l" }.take(2).map { it.descriptionText.text.toString() })
    }

    /** The user's finger drags [feed] down from its top and lets go (the swipe layout calls its refresh listener
     *  when its spinner's view animation ends). */
    private fun pullDown(screen: Activity, feed: View) {
        val at = IntArray(2).also { feed.getLocationInWindow(it) }
        val x = at[0] + feed.width / 2f
        val top = at[1] + 20f
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, top + y, 0)
            screen.dispatchTouchEvent(event)
            event.recycle()
            idle()
        }
        touch(MotionEvent.ACTION_DOWN, 0f)
        for (i in 1..10) touch(MotionEvent.ACTION_MOVE, 30f * i)
        touch(MotionEvent.ACTION_UP, 300f)
    }

    /** The item rows of the page of the selected tab (the Home tab selects "all" first: every item), once [done]. */
    private fun waitForRows(home: HomeTabFragment, done: (List<HomeFeedItemViewHolder>) -> Boolean): List<HomeFeedItemViewHolder> {
        var shown: List<HomeFeedItemViewHolder> = emptyList()
        for (i in 0 until 300) {
            idle()
            val page = feedPages(home.requireView()).firstOrNull { it.listener == home.unitModel.selectedTab.value } ?: continue
            shown = (0 until page.recycler.childCount).mapNotNull { page.recycler.getChildViewHolder(page.recycler.getChildAt(it)) as? HomeFeedItemViewHolder }
            if (done(shown)) break
        }
        return shown
    }

    private fun feedPages(view: View): List<HomeFeedsLayout> = when (view) {
        is HomeFeedsLayout -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { feedPages(view.getChildAt(it)) }
        else -> emptyList()
    }
}
