package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.onMain
import com.beldalix.fleamarket.startSignedIn
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONObject
import com.beldalix.basics.user.LoginInfoImpl
import com.beldalix.basics.user.User
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.fleamarket.dto.RecommendItemVO
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import localserver.LocalServer
import localserver.State
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedLikeTest {
    private val user = RuntimeEnvironment.getApplication().moduleCenter.user
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** A feed's like (home's BindLikeCoroutine, after the tap flipped the state) is kept by the server: the feed then lists the item as liked by this user, and an unlike takes it back. */
    @Test
    fun aLikeIsKeptAndListedForTheUser() {
        val me = startSignedIn("+85261239001")
        LocalServer.state.items += JSONObject(mapOf("itemId" to 9301L, "title" to "Kettle", "userId" to 1L))
        val feed = HomeFeedVO(RecommendItemVO().apply { itemId = 9301L; userId = 1L })

        feed.collected = true
        onMain { BindLikeCoroutine(feed, activity).run() }
        assertEquals(true to 1, listed(me, 9301L))

        feed.collected = false
        onMain { BindLikeCoroutine(feed, activity).run() }
        assertEquals(false to 0, listed(me, 9301L))
    }

    /** The item as the home feed lists it for the user's session (the app's, renewed at sign-in): (collected, collectCnt). */
    private fun listed(userId: Long, itemId: Long): Pair<Boolean?, Int?> {
        val sid = LocalServer.state.sessions.entries.single { it.value.userId == userId }.key
        val data = LocalServer.gateway.handle("mtop.idle.global.mtop.recommend.home.feeds", "1.0", JSONObject(), mapOf("x-sid" to sid), LocalServer.state)
            .body.getJSONObject("data")
        val item = data.getJSONArray("items").map { (it as JSONObject).getJSONObject("data") }.first { it.getLong("itemId") == itemId }
        return item.getBoolean("collected") to item.getInteger("collectCnt")
    }
}
