/*
 * Holds the parts of an MTOP response that callers read: result, API name and version, response
 * and return codes, message, headers and the raw body. The body is decoded to UTF-8 text and then
 * parsed as a JSON object only on first access. Each step is cached by lazy, so later reads reuse
 * the same String and JSONObject.
 */
package com.beldalix.basics.net

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.Sink
import com.beldalix.core.util.resetFastjsonKotlinError
import java.nio.charset.Charset
import mtopsdk.mtop.domain.MtopResponse
import app.bridge.extractRetCode

class MtopRsp(
    @JvmSynthetic val result: MtopResult,
    @JvmSynthetic val api: String? = null,
    @JvmSynthetic val version: String? = null,
    private val bytedata: ByteArray? = null,
    @JvmSynthetic val responseCode: Int? = null,
    @JvmSynthetic val retCode: String? = null,
    @JvmSynthetic val retMsg: String? = null,
    @JvmSynthetic val headers: Map<*, *>? = null
) : Sink {
    private val stringDataLazy = lazy { bytedata?.toString(Charset.forName("utf-8")) }
    /**
     * A body that is not valid JSON yields an empty JSONObject instead of an exception. A missing
     * body yields null.
     */
    private val jsonDataLazy = lazy {
        stringData?.let { d ->
            try {
                resetFastjsonKotlinError()
                JSON.parseObject(d)
            } catch (e: Throwable) {
                JSONObject()
            }
        }
    }

    val jsonData: JSONObject? get() = jsonDataLazy.value
    val stringData: String? get() = stringDataLazy.value

    @Suppress("DEPRECATION")
    constructor(result: MtopResult, rsp: MtopResponse) : this(
        result,
        rsp.run { isExpiredRequest; rsp.api },
        rsp.v,
        rsp.bytedata,
        rsp.responseCode,
        rsp.extractRetCode(),
        rsp.retMsg,
        rsp.headerFields
    )
}
