package scratch

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.alibaba.fastjson.JSON
import localserver.LocalServer
import mtopsdk.mtop.common.MtopCacheEvent
import mtopsdk.mtop.common.MtopListener
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop
import mtopsdk.mtop.intf.MtopBuilder
import mtopsdk.mtop.intf.MtopSetting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScratchTest {
    private fun call(mtop: Mtop, api: String, data: Map<String, Any?>, method: MethodEnum = MethodEnum.POST): Pair<String, MtopResponse?> {
        val f = CompletableFuture<Pair<String, MtopResponse?>>()
        val req = MtopRequest().apply { apiName = api; version = "1.0"; this.data = JSON.toJSONString(data) }
        MtopBuilder(mtop, req, null).reqMethod(method).apply {
            listener = object : MtopListener {
                override fun onSuccess(requestType: Int, response: MtopResponse?, outDo: BaseOutDo?, context: Any?) { f.complete("ok" to response) }
                override fun onError(requestType: Int, response: MtopResponse?, context: Any?) { f.complete("err" to response) }
                override fun onSystemError(requestType: Int, response: MtopResponse?, context: Any?) { f.complete("sys" to response) }
                override fun onCached(event: MtopCacheEvent?, outDo: BaseOutDo?) {}
            }
        }.startRequest(0, null)
        return f.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun gateway() {
        val url = LocalServer.start()
        val ctx = RuntimeEnvironment.getApplication()
        MtopSetting.setMtopDomain("T", url, url, url)
        val mtop = Mtop.instance("T", ctx, "ttid")
        val (k1, r1) = call(mtop, "mtop.idle.global.uic.wireless.login.issue.verification.code", mapOf("target" to "86-123"))
        println("issue: $k1 ${r1?.retCode} ${String(r1!!.bytedata!!)}")
        val code = LocalServer.state.codes["86-123"]
        val (k2, r2) = call(mtop, "mtop.idle.global.uic.wireless.login", mapOf("channel" to "phone", "payload" to JSON.toJSONString(mapOf("phoneNumber" to "86-123", "verificationCode" to code))))
        println("login: $k2 ${String(r2!!.bytedata!!)}")
        val (k3, r3) = call(mtop, "mtop.idle.global.uic.wireless.login", mapOf("channel" to "phone", "payload" to JSON.toJSONString(mapOf("phoneNumber" to "86-123", "verificationCode" to "x"))), MethodEnum.GET)
        println("bad: $k3 ${r3?.retCode} ${r3?.retMsg}")
        val (k4, r4) = call(mtop, "nope", mapOf())
        println("nope: $k4 ${r4?.retCode}")
        assertEquals("ok", k2); assertEquals("err", k3); assertEquals("sys", k4)
        val got = CompletableFuture<String>()
        com.taobao.accs.ACCSClient.init(ctx, com.taobao.accs.AccsClientConfig.Builder().setInappHost(url).setTag("default").build())
        com.taobao.accs.client.GlobalClientInfo.getInstance(ctx).registerListener("im", object : com.taobao.accs.base.AccsAbstractDataListener() {
            override fun onData(serviceId: String?, userId: String?, dataId: String?, data: ByteArray?, extraInfo: com.taobao.accs.base.TaoBaseService.ExtraInfo?) { got.complete(String(data!!)) }
            override fun onBind(serviceId: String?, errorCode: Int, extraInfo: com.taobao.accs.base.TaoBaseService.ExtraInfo?) {}
            override fun onUnbind(serviceId: String?, errorCode: Int, extraInfo: com.taobao.accs.base.TaoBaseService.ExtraInfo?) {}
            override fun onSendData(serviceId: String?, dataId: String?, errorCode: Int, extraInfo: com.taobao.accs.base.TaoBaseService.ExtraInfo?) {}
            override fun onResponse(serviceId: String?, dataId: String?, errorCode: Int, response: ByteArray?, extraInfo: com.taobao.accs.base.TaoBaseService.ExtraInfo?) {}
        })
        val client = com.taobao.accs.ACCSClient.getAccsClient("default")
        client.bindApp("t", object : com.taobao.accs.IAppReceiver {
            override fun onBindApp(code: Int) { println("bindApp $code") }
            override fun onBindUser(userId: String?, code: Int) {}
            override fun onData(userId: String?, dataId: String?, data: ByteArray?) {}
            override fun onSendData(dataId: String?, code: Int) {}
            override fun onUnbindApp(code: Int) {}
            override fun onUnbindUser(code: Int) {}
            override fun getAllServices(): Map<String, String> = emptyMap()
            override fun getService(serviceId: String?): String = ""
        })
        Thread.sleep(500)
        LocalServer.state.pushToDevice(com.ta.utdid2.device.UTDevice.getUtdid(ctx), com.alibaba.fastjson.JSONObject(mapOf("kind" to "accs", "serviceId" to "im", "dataId" to "d1", "data" to "hello")))
        println("push: " + got.get(10, TimeUnit.SECONDS) + " connected=" + client.isAccsConnected())
    }
}
