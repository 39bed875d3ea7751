package com.beldalix.fleamarket.main.home

import android.os.Looper
import androidx.activity.ComponentActivity
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.main.MainModel
import java.time.Duration
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    /** The home model, attached under the main model as the Home tab attaches it, loads the server's tabs and lists its items, newest first. */
    @Test
    fun homeFeedListsWhatTheServerHolds() {
        LocalServer.state.items += JSONObject(mapOf("itemId" to 9101, "title" to "Desk lamp", "catName" to "Home"))
        LocalServer.state.items += JSONObject(mapOf("itemId" to 9102, "title" to "City bike", "catName" to "Sports"))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val main = MainModel()
        main.attach(activity, activity, main.stateFlow, null)
        val home = HomeModel()
        home.attach(activity, activity, main.stateFlow, main)

        var titles: List<String?>? = null
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            titles = home.feedsKeepers["all"]?.feeds?.value?.map { it.title }
            if (!titles.isNullOrEmpty()) break
            Thread.sleep(10)
        }
        assertEquals(LocalServer.state.homeTabs.sortedBy { it.getInteger("order") }.map { it.getString("code") }, home.tabs.value?.map { it.title })
        assertEquals("all", home.selectedTab.value?.title)
        assertEquals(listOf("City bike", "Desk lamp"), titles?.take(2))
    }
}
