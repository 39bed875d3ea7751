/*
 * Returns a lambda, so fastjson serialises the visit only when a caller invokes it.
 */
package com.beldalix.boost.visit

import com.alibaba.fastjson.JSON

internal fun reportSuccessMessage(visitInfo: VisitInfoDO) = { "Report visit success:\n${JSON.toJSONString(visitInfo)}" }
