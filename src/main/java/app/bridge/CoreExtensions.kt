/*
 * Provides a reader for the effective error code of an MtopResponse, and an EasyStore lookup keyed
 * by the context's class name plus a name; the store is created on the first lookup of its key and
 * reused from ConcurrentCache.cache afterwards.
 */
package app.bridge

import android.content.Context
import com.beldalix.core.util.ConcurrentCache
import com.beldalix.core.util.EasyStore
import mtopsdk.mtop.domain.MtopResponse

/**
 * 从 MtopResponse 中提取有效的错误码。当 retCode 为 FAIL_SYS_BIZ_RET_ILLEGAL 时，
 * 真实错误码嵌入在 ret 数组的 message 中（格式: ERROR_CODE::描述），而非 retCode 本身。
 */
fun MtopResponse.extractRetCode(): String? {
    if (retCode == "FAIL_SYS_BIZ_RET_ILLEGAL" && ret.isNotEmpty()) {
        // A first ret entry "E1::desc" gives "E1"; without "::" the plain retCode is returned.
        val separatorIndex = ret.firstOrNull()?.indexOf("::") ?: -1
        if (separatorIndex >= 0) {
            return ret.firstOrNull()?.substring(0, separatorIndex)
        }
    }
    return retCode
}

fun Context.getNamedCache(name: String): EasyStore {
    val key = this::class.qualifiedName + "_" + name
    return ConcurrentCache.cache.getOrPut(key) {
        EasyStore(this, key)
    } as EasyStore
}
