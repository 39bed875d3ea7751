/*
 * Static helpers for the flea market pool screens: they report events, turn pool summaries into
 * tab items, find the pool behind a scene, and fetch user services from a plugin host's module
 * center. The helpers keep no state of their own. Most of them branch on the runtime type of their
 * argument and return null, or throw, when the type is not one they handle.
 */
package app.support

import android.app.Activity
import android.content.Context
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.IUserTrack
import com.beldalix.fleamarket.main.pool.DiscoveryPoolHeadItem
import com.beldalix.fleamarket.main.pool.EmptyPoolItem
import com.beldalix.fleamarket.main.pool.FishPoolModel
import com.beldalix.fleamarket.main.pool.PoolDetailItem
import com.beldalix.fleamarket.main.pool.PoolInfoItem
import com.beldalix.fleamarket.main.pool.FPScene
import com.beldalix.fleamarket.main.pool.PoolSummary
import com.beldalix.fleamarket.main.pool.PoolTabItem
import com.beldalix.fleamarket.main.pool.SceneContext
import com.beldalix.fleamarket.main.pool.TripleStringItem
import com.beldalix.fleamarket.main.pool.detail.SingleDetailModel
import com.beldalix.fleamarket.R
import java.lang.reflect.Method

/**
 * 辅助工具函数集合
 */
object FleaMarketUtils {

    /** 缓存的 Method */
    @JvmField
    var cachedMethod: Method? = null

    // ====================== 埋点 ======================

    /** 打点上报工具 */
    @JvmStatic
    inline fun trackEvent(
        context: Context,
        eventName: String,
        paramsBuilder: MutableMap<String, Any?>.() -> Unit
    ) {
        // Callers fill this map through the builder lambda before it is sent. Because the function
        // is inline, the lambda runs in the caller's frame.
        val params = mutableMapOf<String, Any?>()
        paramsBuilder(params)
        // Sends the filled map under eventName through the boost module's trackEvent.
        com.beldalix.boost.trackEvent(context, eventName, params)
    }


    // ====================== Scene / PoolScene ======================

    @JvmStatic
    fun getPoolTabId(q: PoolSummary): Int? {
        // Only PoolInfoItem yields a value, its joinedStatus; every other summary type gives null.
        return when (q) {
            is PoolInfoItem -> q.joinedStatus
            else -> null
        }
    }

    @JvmStatic
    fun getIntTag(q: FPScene<*>): Int {
        // The scene must carry an Int under this tag id; a missing or non-Int tag makes the cast
        // throw.
        return q.getTag(R.id.flea_market_fish_pool_scene_tab_bundle) as Int
    }

    @JvmStatic
    fun toPoolTabItems(q: PoolSummary): ArrayList<Any?>? {
        // DiscoveryPoolHeadItem and PoolDetailItem both map detail.poolTabList in list order; any
        // other type returns null.
        return when (q) {
            is DiscoveryPoolHeadItem -> q.detail.poolTabList.map {
                val id = it.id.toString()
                val name = it.name
                it.orderIndex
                // Each tab becomes an id and name pair with a fixed third value "0"; for example,
                // id 12 and name "A" give ("12", "A", "0").
                TripleStringItem(id, name, "0")
            }.toCollection(ArrayList())
            is PoolDetailItem -> q.detail.poolTabList.map {
                PoolTabItem(it)
            }.toCollection(ArrayList())
            else -> null
        }
    }

    /**
     * For FishPoolModel, pools must be loaded and hold a pool with a matching poolId, otherwise !!
     * throws. SingleDetailModel gets an EmptyPoolItem, and any other model throws.
     */
    @JvmStatic
    fun resolvePoolItem(r: SceneContext): PoolSummary = when (val d = r.model) {
        is FishPoolModel -> d.pools.value?.firstOrNull { it.poolId == r.poolId }!!
        is SingleDetailModel -> EmptyPoolItem(r.poolId)
        else -> throw Exception("not supported")
    }

    /**
     * Both user accessors look up their service through the host context's module center on every
     * call.
     */
    @JvmStatic
    fun getUser(host: PluginHost): IUser =
        host.context.moduleCenter().user

    @JvmStatic
    fun getUserTrack(host: PluginHost): IUserTrack =
        host.context.moduleCenter().userTrack


    // ====================== 登录 ======================

    /**
     * 用户登录（挂起函数），未传入的参数使用默认值。Without an Activity there is no login UI: null.
     */
    @JvmStatic
    suspend fun loginUser(
        user: IUser,
        activity: Activity? = null,
        checkContract: Boolean = true,
        loginCancelable: Boolean = false,
    ): Any? = activity?.let { user.login(it, checkContract, loginCancelable) }

}
