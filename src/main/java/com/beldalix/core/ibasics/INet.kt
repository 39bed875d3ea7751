/*
 * Declares the network module: ACCS messaging, HTTP requests and server-sent events, MTOP gateway
 * calls with filters and default headers, and agoo push hooks. Each request is described by a
 * receiver lambda run against HttpRequestData, MtopRequest2 or RequestParams; HTTP and MTOP
 * requests each come as a suspending call returning the response and as a callback form returning
 * a Job.
 */
package com.beldalix.core.ibasics

import android.content.Context
import com.beldalix.basics.net.HttpRequestData
import com.beldalix.basics.net.HttpResponseData
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.base.IModule
import com.taobao.accs.ACCSManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

interface INet : IModule {

    fun accsSend(configBuilder: ACCSManager.AccsRequest.() -> Unit, needResponse: Boolean)

    fun accsBindUser(userId: String)

    fun accsObserve(serviceId: String, observe: Handle): () -> Unit

    fun accsUnbindUser()

    /**
     * return: deviceId
     */
    fun getAccsDeviceId(): String

    fun accsBindApp()

    /**
     * The caller supplies dispatch, which starts the given suspending block and returns its Job,
     * so the caller chooses the scope the stream runs in.
     */
    fun httpSse(
        dispatch: ((suspend CoroutineScope.() -> Unit) -> Job),
        configBuilder: (HttpRequestData.() -> Unit),
    ): Reporter

    suspend fun httpRequest(
        configBuilder: (HttpRequestData.() -> Unit)
    ): HttpResponseData

    /**
     * Callback form: dispatch receives the response, and the returned Job can be cancelled.
     */
    fun httpRequest(
        configBuilder: (HttpRequestData.() -> Unit),
        dispatch: (HttpResponseData) -> Unit
    ): Job


    suspend fun mtopRequest(
        builder: (MtopRequest2.() -> Unit)
    ): MtopRsp

    fun mtopRequest(
        builder: (MtopRequest2.() -> Unit),
        dispatch: (MtopRsp) -> Unit
    ): Job

    suspend fun genHttpSignedHeaders(builder: (RequestParams.() -> Unit)): Map<String, String>

    fun mtopAddFilter(filter: Observer)

    fun mtopAddDefaultHeader(key: String, value: String)

    fun mtopAddDefaultHeaderIfAbsent(key: String, value: String)

    fun agooObserve(observe: (Context, String?, String?) -> Unit): () -> Unit

    fun agooBindUser(userId: Long)

    fun aggoUnbindUser()

    fun agooBind()

    fun agooUnbind()

    fun agooClick(msgId: String, extra: String?)

    fun agooExposure(msgId: String, extra: String?)

    fun agooDismiss(msgId: String, extra: String?)
}
