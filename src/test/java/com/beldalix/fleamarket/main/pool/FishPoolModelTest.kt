package com.beldalix.fleamarket.main.pool

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.modular.UnitHub
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FishPoolModelTest {
    @Test
    fun poolTabListsThePoolsTheServerHoldsForTheUser() {
        LocalServer.url()
        LocalServer.state.pools += JSONObject(mapOf("poolId" to 7001L, "logo" to "l1", "discoveryPool" to true))
        // a pool the guest did not join is not listed
        LocalServer.state.pools += JSONObject(mapOf("poolId" to 7002L, "name" to "Campus", "discoveryPool" to false,
            "id" to 7002L, "gmtCreate" to 0L, "gmtModified" to 0L, "poolType" to 1, "creatorId" to 1L, "status" to 1))

        // as FishPoolTabFragment does: the model from its ViewModelProvider, attached to the host's hub
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val act = controller.get()
        val model = ViewModelProvider(act)[FishPoolModel::class.java]
        model.attach(act, act, UnitHub { block -> CoroutineScope(Dispatchers.Main).launch { block() } }, null)
        while (model.pools.value == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        assertEquals(listOf("7001"), model.pools.value!!.map { it.poolId })
        assertEquals(true, model.pools.value!![0] is DiscoveryPoolItem)
        assertEquals("7001", model.selectedPoolId.value)
        controller.pause().stop().destroy()
    }
}
