/*
 * Robolectric tests of the module center's net client against the local server. The first sends a
 * visit report and expects a Success result whose data says success, with the sent pvId recorded
 * by the server. The second sends an ads request without a positionId and expects a Fail result
 * carrying the server's business code and message.
 */
package com.beldalix.basics.net

import com.alibaba.fastjson.JSON
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.MtopResult
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MtopNetworkClientTest {
    private val net = RuntimeEnvironment.getApplication().moduleCenter.net

    @Test
    fun callReachesTheServerAndItsAnswerComesBack() = runBlocking {
        val rsp = net.mtopRequest {
            apiName = "mtop.idle.global.growth.visit.report"
            apiVersion = "1.0"
            // sessionId carries a JSON string here, and the server keeps its pvId, which the last
            // assertion reads back from the newest visit.
            sessionId = JSON.toJSONString(mapOf("pvId" to "pv-net-test"))
        }
        assertEquals(MtopResult.Success, rsp.result)
        assertEquals(true, rsp.jsonData?.getJSONObject("data")?.getBoolean("success"))
        assertEquals("pv-net-test", LocalServer.state.visits.last().getString("pvId"))
    }

    @Test
    fun serverErrorComesBackAsErrorResult() = runBlocking {
        val rsp = net.mtopRequest {
            apiName = "mtop.idle.global.growth.ads.material.get"
            apiVersion = "1.0"
            // An empty JSON object supplies no positionId, which is what makes the server answer
            // with FAIL_BIZ_PARAM_ERROR.
            sessionId = "{}"
        }
        assertEquals(MtopResult.Fail, rsp.result)
        assertEquals("FAIL_BIZ_PARAM_ERROR", rsp.retCode)
        assertEquals("positionId is missing", rsp.retMsg)
    }
}
