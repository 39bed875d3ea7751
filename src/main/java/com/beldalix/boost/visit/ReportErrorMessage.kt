/*
 * Returns a lambda, so the failure text, including the response's retMsg, is built only when the
 * lambda is invoked.
 */
package com.beldalix.boost.visit

import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.Sink

internal fun reportErrorMessage(needTry: Int, rsp: Sink) = { "Report visit error, tryTimes:$needTry error:${(rsp as MtopRsp).retMsg}" }
