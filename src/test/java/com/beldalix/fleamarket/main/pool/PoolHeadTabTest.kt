package com.beldalix.fleamarket.main.pool

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.modular.UnitHub
import com.beldalix.core.util.MainThreadMediator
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
class PoolHeadTabTest {
    @Test
    fun headStripShowsTheServersPoolsAndTheCreateEntry() {
        LocalServer.url()
        LocalServer.state.pools += JSONObject(mapOf("poolId" to 7101L, "logo" to "l1", "discoveryPool" to true))
        LocalServer.state.createPoolUrl = "https://h5.market.example/app/pond-create"

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val act = controller.get()
        val model = ViewModelProvider(act)[FishPoolModel::class.java]
        model.attach(act, act, UnitHub { block -> CoroutineScope(Dispatchers.Main).launch { block() } }, null)
        val headTab = PoolHeadTab(act)
        act.setContentView(headTab)
        // the strip joined to the model as FishPoolTabFragment joins them
        val headAdapter = HeadTabAdapterCallback(act, headTab.recycler, act, model, headTab.adapterCallback())
        headTab.recycler.adapter = headAdapter
        MainThreadMediator<Any?>().apply {
            val emptyItem = EmptyPoolItem("-100")
            addSource(model.pools as LiveData<Any?>) { PoolFilterOnPools(this, model, emptyItem)(it as List<PoolSummary>) }
            addSource(model.createPoolUrl as LiveData<Any?>) { PoolFilterOnUrl(model, this, emptyItem)(it as String?) }
            observe(act) { PoolListObserver(headAdapter, model, headTab)(it as List<PoolSummary>) }
        }
        while (headAdapter.itemCount < 2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        // the discovery pool the server holds, then the entry that opens the create-pool page
        assertEquals(listOf("7101", "-100"), headAdapter.currentList.map { it.poolId })
        controller.pause().stop().destroy()
    }
}
