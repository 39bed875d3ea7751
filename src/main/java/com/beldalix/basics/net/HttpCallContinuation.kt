/*
 * Resumes one coroutine continuation with the outcome of an OkHttp call or an activity result.
 * Both HTTP success and failure resume successfully with an HttpResponseData. A failure shows up
 * as code 0, an empty protocol, empty headers and a null body, not as an exception.
 */
package com.beldalix.basics.net

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.beldalix.core.util.ActivityResult2
import java.io.IOException
import kotlin.Result
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * HTTP请求协程桥接类
 *
 * 实现 OkHttp 回调接口，将异步回调转换为协程返回值
 * 是协程与网络请求的桥梁，同时也将 ActivityResult 回调转换为协程返回值
 *
 * @see Callback OkHttp请求回调接口
 */
class HttpCallContinuation(val continuation: CancellableContinuation<Any>): Callback, ActivityResultCallback<Any?> {

    /**
     * 请求成功回调
     *
     * @param call HTTP调用实例
     * @param response HTTP响应
     */
    override fun onResponse(call: Call, response: Response) {
        val protocol = response.protocol.toString()
        val headers = response.headers.toMap()
        // Reading the body can throw IOException. That path hands off to onFailure and returns, so
        // the continuation is resumed only once.
        val body = try {
            response.body?.string()
        } catch (e: IOException) {
            return onFailure(call, e)
        }
        val message = response.message
        val code = response.code
        Result.success(
            HttpResponseData(message, code, protocol, headers, body)
        ).let { continuation.resumeWith(it) }
    }

    /**
     * 请求失败回调
     *
     * @param call HTTP调用实例
     * @param e 异常信息
     */
    override fun onFailure(call: Call, e: IOException) {
        val protocol = ""
        val body = null
        val headers = emptyMap<String, String>()
        // A null exception message becomes "".
        val message = e.message.orEmpty()
        val code = 0
        Result.success(
            HttpResponseData(
                message,
                code,
                protocol,
                headers,
                body
            )
        ).let { continuation.resumeWith(it) }
    }

    override fun onActivityResult(result: Any?) {
        // This cast throws if the result is not an ActivityResult. Otherwise the result code and
        // data are resumed as an ActivityResult2.
        val activityResult = result as ActivityResult
        Result.success(
            ActivityResult2(activityResult.resultCode, activityResult.data)
        ).let { continuation.resumeWith(it) }
    }

}
