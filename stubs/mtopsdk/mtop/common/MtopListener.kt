// Stand-in for the gateway SDK's listener types (mtopsdk.mtop.common).
package mtopsdk.mtop.common

import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

/** SUCCESS answers go to onSuccess, FAIL_SYS_ and client-side failures to onSystemError, others to onError. */
interface MtopListener {
    fun onSuccess(requestType: Int, response: MtopResponse?, outDo: BaseOutDo?, context: Any?)
    fun onError(requestType: Int, response: MtopResponse?, context: Any?)
    fun onSystemError(requestType: Int, response: MtopResponse?, context: Any?)
    fun onCached(event: MtopCacheEvent?, outDo: BaseOutDo?)
}

class MtopCacheEvent(val mtopResponse: MtopResponse?)
