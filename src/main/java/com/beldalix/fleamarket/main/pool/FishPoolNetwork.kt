/*
 * Wraps the fish pool backend calls as suspend functions on one singleton object. Each builds a
 * call object, sends it through the module center's net.mtopRequest, then either runs
 * checkMtopResult and reads the response's "data" node through the private parseObject extension,
 * or inspects the MtopRsp fields itself. Pool info comes in two concrete types, so getPoolHead and
 * getUserJoinedPoolList re-read the raw pool JSON through parsePoolInfo and copy the result into
 * the response already parsed. The two join functions report failure by returning false and
 * showing a toast, while removeAnnouncement maps its outcome to a ModalState.
 */
package com.beldalix.fleamarket.main.pool

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.Feature
import com.beldalix.basics.net.MtopRsp
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.Sink
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.resetFastjsonKotlinError
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.domain.DiscoveryPoolHeadResponse
import com.beldalix.fleamarket.main.pool.domain.DiscoveryPoolInfo
import com.beldalix.fleamarket.main.pool.domain.FishPoolDiscoveryFeedsRequest
import com.beldalix.fleamarket.main.pool.domain.FishPoolDiscoveryFeedsResponse
import com.beldalix.fleamarket.main.pool.domain.FishPoolJoinRequest
import com.beldalix.fleamarket.main.pool.domain.FishPoolJoinResponse
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsRequest
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsResponse
import com.beldalix.fleamarket.main.pool.domain.PoolAnnouncementListResponse
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse
import com.beldalix.fleamarket.main.pool.domain.PoolInfo
import com.beldalix.fleamarket.main.pool.domain.PoolStarredEventListResponse
import com.beldalix.fleamarket.main.pool.domain.RealPoolInfo
import com.beldalix.fleamarket.main.pool.domain.UserJoinedPoolListResponse
import com.beldalix.fleamarket.main.pool.modal.ModalIdleState
import com.beldalix.fleamarket.main.pool.modal.ModalMessageState
import com.beldalix.fleamarket.main.pool.modal.ModalState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.checkMtopResult

object FishPoolNetwork {

    /**
     * Returns the raw Sink from the request, unparsed, once checkMtopResult has run on it.
     */
    suspend fun collectItem(context: Context, poolId: Long, itemId: Long, collect: Boolean): Sink {
        val mtopResult = context.moduleCenter().net.mtopRequest(CollectItemCall(poolId, itemId, collect))
        checkMtopResult(mtopResult)
        return mtopResult
    }

    suspend fun getDiscoveryFeeds(context: AppCompatActivity, request: FishPoolDiscoveryFeedsRequest): FishPoolDiscoveryFeedsResponse? {
        val mtopResult = context.moduleCenter().net.mtopRequest(DiscoveryFeedsCall(request))
        checkMtopResult(mtopResult)
        // The cast requires mtopRequest to return an MtopRsp; any other Sink implementation fails
        // here with ClassCastException before parsing starts.
        return (mtopResult as MtopRsp).parseObject<FishPoolDiscoveryFeedsResponse?>()
    }

    suspend fun getDiscoveryPoolHead(context: Context): DiscoveryPoolHeadResponse? {
        val mtopResult = context.moduleCenter().net.mtopRequest(DiscoveryPoolHeadCall)
        checkMtopResult(mtopResult)
        return (mtopResult as MtopRsp).parseObject<DiscoveryPoolHeadResponse?>()
    }

    suspend fun getPoolAnnouncementList(context: Context, poolId: Long, type: String, pageNumber: Int, pageSize: Int): PoolAnnouncementListResponse? {
        val mtopResult = context.moduleCenter().net.mtopRequest(PoolAnnouncementListCall(poolId, type, pageNumber, pageSize))
        checkMtopResult(mtopResult)
        return (mtopResult as MtopRsp).parseObject<PoolAnnouncementListResponse?>()
    }

    suspend fun getPoolHead(context: Context, poolId: Long): PoolHeadResponse {
        val result = context.moduleCenter().net.mtopRequest(PoolHeadCall(poolId))
        checkMtopResult(result)
        val response = (result as MtopRsp).parseObject<PoolHeadResponse>()
        // The generic parse only knows the declared PoolInfo type, so the raw poolInfo node is
        // parsed again to get the concrete subtype; when the node is absent the response is
        // returned as first parsed.
        val poolInfoJson = result.jsonData?.getJSONObject("data")?.getJSONObject("poolInfo")
        return if (poolInfoJson != null) {
            response.copy(poolInfo = parsePoolInfo(poolInfoJson))
        } else {
            response
        }
    }

    suspend fun getPoolStarredEventList(context: Context, poolId: Long, pageNumber: Int, pageSize: Int): PoolStarredEventListResponse? {
        val mtopResult = context.moduleCenter().net.mtopRequest(PoolStarredEventListCall(poolId, pageNumber, pageSize))
        checkMtopResult(mtopResult)
        return (mtopResult as MtopRsp).parseObject<PoolStarredEventListResponse?>()
    }

    suspend fun getTabFeeds(context: AppCompatActivity, request: FishPoolTabFeedsRequest): FishPoolTabFeedsResponse? {
        val mtopResult = context.moduleCenter().net.mtopRequest(TabFeedsCall(request))
        checkMtopResult(mtopResult)
        return (mtopResult as MtopRsp).parseObject<FishPoolTabFeedsResponse?>()
    }

    /**
     * 辅助函数，用于判断PoolInfo的具体类型（虚拟或真实）并进行KT类转换。
     */
    @JvmStatic
    fun parsePoolInfo(json: JSONObject): PoolInfo {
        // getBoolean yields null when the key is missing, so only an explicit true selects
        // DiscoveryPoolInfo; for example {"discoveryPool":false} and {} both become RealPoolInfo.
        val isDiscoveryPool = json.getBoolean("discoveryPool")

        return if (isDiscoveryPool == true) {
            // 虚拟鱼塘
            resetFastjsonKotlinError()
            // The node is serialized back to text and parsed into the chosen class, with an empty
            // Feature array so no extra parser features are enabled; resetFastjsonKotlinError is
            // called right before, as in every other fastjson parse here.
            JSON.parseObject(json.toJSONString(), DiscoveryPoolInfo::class.java, *arrayOf<Feature>())
        } else {
            // 真实鱼塘
            resetFastjsonKotlinError()
            JSON.parseObject(json.toJSONString(), RealPoolInfo::class.java, *arrayOf<Feature>())
        } as PoolInfo
    }

    /**
     * There is no JvmOverloads, so Java callers still have to pass pageNumber even though Kotlin
     * callers can omit it.
     */
    @JvmStatic
    suspend fun getDefaultUserJoinedPoolList(context: Context, pageNumber: Int = 1): UserJoinedPoolListResponse? {
        // 默认获取第一页，每页600条
        return getUserJoinedPoolList(context, pageNumber, 600)
    }

    /**
     * 获取用户加入的鱼塘列表
     */
    suspend fun getUserJoinedPoolList(context: Context, pageNumber: Int, pageSize: Int): UserJoinedPoolListResponse? {
        // Unlike most calls here, this one skips checkMtopResult: a failed result or empty
        // jsonData returns null instead.
        val mtopResult = context.moduleCenter().net.mtopRequest(UserJoinedPoolListCall(pageNumber, pageSize))

        val mtopRsp = mtopResult as MtopRsp
        if (mtopRsp.result != MtopResult.Success) return null
        // jsonData is a JSON object, so this also returns null for a response that parsed to an
        // empty object.
        if (mtopRsp.jsonData.isNullOrEmpty()) return null

        // This can still throw IllegalArgumentException if the data node does not parse, despite
        // the null returns above.
        val response = mtopRsp.parseObject<UserJoinedPoolListResponse>()

        // 手动处理多态性：逐项按具体类型解析鱼塘信息
        val poolList = mtopRsp.jsonData
            ?.getJSONObject("data")
            ?.getJSONArray("poolInfoList")

        // The rebuilt list always replaces the parsed one, keeping server order; for example
        // entries flagged true then absent become [DiscoveryPoolInfo, RealPoolInfo], and a missing
        // poolInfoList gives an empty list rather than null.
        val convertedList = mutableListOf<PoolInfo>()
        if (poolList != null) {
            for (i in 0 until poolList.size) {
                val poolJson = poolList.getJSONObject(i)
                convertedList.add(parsePoolInfo(poolJson))
            }
        }

        // 使用 copy 方法手动替换列表
        return response.copy(poolInfoList = convertedList)
    }

    /**
     * 加入鱼塘
     */
    suspend fun joinPool(context: Context, poolId: Long): Boolean {
        val result = context.moduleCenter().net.mtopRequest(JoinPoolCall(poolId))

        val mtopRsp = result as MtopRsp
        if (mtopRsp.result != MtopResult.Success) {
            // 无网络时使用本地提示文案，否则使用服务端返回的非空错误信息
            val errorMessage = if (mtopRsp.retCode == "ANDROID_SYS_NO_NETWORK")
                context.getString(R.string.no_network_data_detail)
            else mtopRsp.retMsg?.takeIf { it.isNotEmpty() }

            errorMessage?.let { message ->
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }

            return false
        }

        // 即使 jsonData 为 null，只要业务代码是 SUCCESS，我们也认为操作已完成。
        return true
    }

    /**
     * 使用验证码加入鱼塘
     */
    suspend fun joinPoolWithVerCode(context: Context, verCode: String, poolId: Long): Boolean {
        // Same failure path as joinPool; note that verCode comes before poolId here but after it
        // in the call constructor.
        val result = context.moduleCenter().net.mtopRequest(JoinPoolWithVerCodeCall(poolId, verCode))

        val mtopRsp = result as MtopRsp
        if (mtopRsp.result != MtopResult.Success) {
            // 无网络时使用本地提示文案，否则使用服务端返回的非空错误信息
            val errorMessage = if (mtopRsp.retCode == "ANDROID_SYS_NO_NETWORK")
                context.getString(R.string.no_network_data_detail)
            else mtopRsp.retMsg?.takeIf { it.isNotEmpty() }

            errorMessage?.let { message ->
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }

            return false
        }

        // 即使 jsonData 为 null，只要业务代码是 SUCCESS，我们也认为操作已完成。
        return true
    }

    /**
     * 退出鱼塘
     */
    suspend fun quitPool(context: Context, poolId: Long) {
        // The response body is ignored; only checkMtopResult sees it.
        val result = context.moduleCenter().net.mtopRequest(QuitPoolCall(poolId))
        checkMtopResult(result)
        return
    }

    suspend fun removeAnnouncement(context: Context, announcementId: Long): ModalState {
        // 1. 发起 MTOP 请求
        val result = context.moduleCenter().net.mtopRequest(RemoveAnnouncementCall(announcementId))

        // 2. 检查结果
        if ((result as MtopRsp).result == MtopResult.Success) {
            // Success needs both a Success transport result and data.success equal to true; a
            // Success result with no data node or success false falls through to the message
            // state.
            val dataJson = result.jsonData?.getJSONObject("data")
            // On any failure retMsg is passed to ModalMessageState unchanged, including null, and
            // even when only the business flag failed.
            if (dataJson?.getBoolean("success") == true) {
                // 成功，返回一个表示成功的 ModalState
                return ModalIdleState()
            }
        }

        // 3. 失败，返回一个包含错误消息的 ModalState
        return ModalMessageState(
           result.retMsg
        )
    }

    suspend fun submitJoinRequest(context: AppCompatActivity, joinRequest: FishPoolJoinRequest): FishPoolJoinResponse? {
        val mtopResult = context.moduleCenter().net.mtopRequest(SubmitJoinRequestCall(joinRequest))
        checkMtopResult(mtopResult)
        return (mtopResult as MtopRsp).parseObject<FishPoolJoinResponse?>()
    }

    /**
     * 将响应中的 "data" 节点解析为指定类型，解析失败时记录日志并抛出 IllegalArgumentException。
     */
    private inline fun <reified T> MtopRsp.parseObject(): T {
        // Used by every typed getter here; inline with a reified type so T::class.java is
        // available at runtime for the fastjson call.
        try {
            DebugLogger.debug("EasyJSON", false) { "Parsing mtop response" }
            // text is null when jsonData or its "data" node is missing.
            val text = jsonData?.getJSONObject("data")?.toJSONString()
            resetFastjsonKotlinError()
            val parsed: T = JSON.parseObject(text, T::class.java)
            DebugLogger.debug("EasyJSON", false) { "Parsed mtop response: $parsed" }
            return parsed
        } catch (e: Throwable) {
            DebugLogger.debug("EasyJSON", false) { "Failed to parse mtop response: $e" }
            // The sequence follows cause links until null and keeps the last one, so only the root
            // cause's message is logged; an IllegalStateException wrapping a JSONException logs
            // the JSONException message.
            DebugLogger.error("EasyJSON", "Failed to parse mtop response, because: " + generateSequence(e) { it.cause }.last().message)
            // Every Throwable, errors included, is rethrown as one IllegalArgumentException type
            // with the original kept as its cause.
            throw IllegalArgumentException("Failed to parse mtop response as object", e)
        }
    }
}
