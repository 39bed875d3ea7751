package app.support

import android.app.Activity
import android.content.Context
import androidx.camera.core.ImageProxy
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.scaffold.NamedScaffoldItem
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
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
import java.nio.Buffer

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
        // A fresh map per call; the builder only fills it.
        val params = mutableMapOf<String, Any?>()
        paramsBuilder(params)
        // Fully qualified, because an unqualified call here would resolve to this member.
        com.beldalix.boost.trackEvent(context, eventName, params)
    }


    // ====================== Scene / PoolScene ======================

    @JvmStatic
    fun getPoolTabId(q: PoolSummary): Int? {
        return when (q) {
            is PoolInfoItem -> q.joinedStatus
            else -> null
        }
    }

    @JvmStatic
    fun getIntTag(q: FPScene<*>): Int {
        // Throws if the tag is unset or not an Int.
        return q.getTag(R.id.flea_market_fish_pool_scene_tab_bundle) as Int
    }

    @JvmStatic
    fun toPoolTabItems(q: PoolSummary): ArrayList<Any?>? {
        return when (q) {
            is DiscoveryPoolHeadItem -> q.detail.getPoolTabList().map {
                val id = it.id.toString()
                val name = it.name
                it.orderIndex
                TripleStringItem(id, name, "0")
            }.toCollection(ArrayList())
            is PoolDetailItem -> q.detail.getPoolTabList().map {
                PoolTabItem(it)
            }.toCollection(ArrayList())
            else -> null
        }
    }

    /**
     * Throws if poolList is null or no pool has r.poolId.
     */
    @JvmStatic
    fun resolvePoolItem(r: SceneContext): PoolSummary = when (val d = r.model) {
        is FishPoolModel -> d.pools.value?.firstOrNull { it.poolId == r.poolId }!!
        is SingleDetailModel -> EmptyPoolItem(r.poolId)
        else -> throw Exception("not supported")
    }

    /**
     * Null when the key is absent; a value of another type throws ClassCastException.
     */
    @JvmStatic
    fun getProcessHandle(item: NamedScaffoldItem): ProcessHandle? =
        item.props["_ctx_process_handle_"] as ProcessHandle?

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

    // ==================== YUV 转换（Camera Interop）====================

    /**
     * 将 3 plane 的 YUV 帧 `ImageProxy` 转换为 NV21 格式。
     *
     * 处理规则：
     * - **Plane 0 (Y)**：按行紧凑拷贝，跳过行内 padding
     * - **Plane 1/2 (Cb/Cr)**：逐行读取后按像素步长取样
     * - 产物 NV21：先 Y plane 后 VU 交错
     *
     * @param image YUV 帧
     * @param nv21  输出 buffer，必须 ≥ `image.width * image.height * 1.5`
     */
    @JvmStatic
    fun convertYuvToNv21(image: ImageProxy, nv21: ByteArray) {
        val planes = image.planes
        val yPlane = planes[0]
        val uPlane = planes[1]   // U = Cb
        val vPlane = planes[2]   // V = Cr

        val yBuffer = yPlane.buffer
        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer

        (yBuffer as Buffer).rewind()
        (uBuffer as Buffer).rewind()
        (vBuffer as Buffer).rewind()

        // Read after rewind, this is the full readable size; it caps the position jump, because a
        // position past the limit throws IllegalArgumentException.
        val ySize = yBuffer.remaining()
        // pos is shared, so chroma bytes start right after width*height Y bytes. For 640x480:
        // 307200 Y bytes plus 240 rows of 320 VU pairs (153600 bytes) gives 460800 bytes, which is
        // 640*480*1.5.
        var pos = 0

        // 1) 拷贝 Y plane（逐行，跳过 padding）
        val width = image.width
        val height = image.height
        for (row in 0 until height) {
            yBuffer.get(nv21, pos, width)
            pos += width
            // 跳到下一行起始（rowStride 可能大于 width，有 padding 跳过）
            val currentPos = yBuffer.position() - width
            (yBuffer as Buffer).position((currentPos + yPlane.rowStride).coerceAtMost(ySize))
        }

        // 2) VU 交错拷贝（NV21: Y → VU）
        val chromaHeight = height / 2
        val chromaWidth = width / 2
        val vRowStride = vPlane.rowStride
        val uRowStride = uPlane.rowStride
        val vPixelStride = vPlane.pixelStride
        val uPixelStride = uPlane.pixelStride

        // Each row is read in full so the buffer advances by one stride per row.
        val vRow = ByteArray(vRowStride)
        val uRow = ByteArray(uRowStride)

        for (row in 0 until chromaHeight) {
            // The last row can be shorter than the stride; clamping avoids
            // BufferUnderflowException.
            vBuffer.get(vRow, 0, minOf(vRow.size, vBuffer.remaining()))
            uBuffer.get(uRow, 0, minOf(uRow.size, uBuffer.remaining()))

            var vIdx = 0
            var uIdx = 0
            for (col in 0 until chromaWidth) {
                // NV21 interleaves chroma as V then U; swapping the order gives the other byte
                // layout.
                nv21[pos++] = vRow[vIdx]   // V 先
                nv21[pos++] = uRow[uIdx]   // U 后
                vIdx += vPixelStride
                uIdx += uPixelStride
            }
        }
    }

}
