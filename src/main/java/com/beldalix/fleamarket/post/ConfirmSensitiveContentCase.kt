/*
 * Matches when the context payload, cast to MtopRsp, carries the sensitive-content check failure
 * code; a payload that is not an MtopRsp throws on the cast.
 */
package com.beldalix.fleamarket.post

import com.beldalix.basics.net.MtopRsp

data object ConfirmSensitiveContentCase : PostPredicate {
    override fun matches(context: InspectContext): Boolean = with((context.payload as MtopRsp)){ retCode == "FAIL_BIZ_SENSITIVE_CONTENT_CHECK_ERROR"}
}
