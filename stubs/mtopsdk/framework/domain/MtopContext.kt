// Stand-in for the gateway SDK's filter context (mtopsdk.framework.domain).
package mtopsdk.framework.domain

import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.domain.MtopResponse

class MtopContext(val mtopRequest: MtopRequest, var mtopResponse: MtopResponse? = null)
