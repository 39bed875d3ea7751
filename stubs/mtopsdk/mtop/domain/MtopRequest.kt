// Stand-in for the gateway SDK's request and answer types (mtopsdk.mtop.domain).
package mtopsdk.mtop.domain

class MtopRequest {
    var apiName: String? = null
    var version: String? = null
    /** The request's parameters, a JSON object as text. */
    var data: String? = null
    internal var needEcode = false
    fun setNeedEcode(needEcode: Boolean) { this.needEcode = needEcode }
}

/** ret holds "CODE::message" entries; retCode and retMsg are the two halves of the first. */
class MtopResponse(
    val api: String?,
    val v: String?,
    val bytedata: ByteArray?,
    val responseCode: Int,
    val ret: Array<String>,
    val headerFields: Map<String, List<String>>,
) {
    val retCode: String = ret.firstOrNull()?.substringBefore("::").orEmpty()
    val retMsg: String? = ret.firstOrNull()?.substringAfter("::", "")
    val isSessionInvalid: Boolean get() = retCode == "FAIL_SYS_SESSION_EXPIRED"
    val isExpiredRequest: Boolean get() = retCode == "FAIL_SYS_REQUEST_EXPIRED"
    override fun toString() = "MtopResponse(api=$api, v=$v, responseCode=$responseCode, ret=${ret.toList()})"
}

open class BaseOutDo

enum class EnvModeEnum { ONLINE, PREPARE, TEST }

enum class JsonTypeEnum { JSON, ORIGINALJSON }

enum class MethodEnum { GET, POST, HEAD, PATCH }
