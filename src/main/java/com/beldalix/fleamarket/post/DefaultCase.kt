/*
 * Matches a post response that did not succeed, using the same success test as SuccessCase and
 * negating it, so the two are complements for any MtopRsp payload.
 */
package com.beldalix.fleamarket.post

import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.Sink

data object DefaultCase : PostPredicate {
    override fun matches(context: InspectContext): Boolean {
        val payload: Sink = context.payload
        // The pre-edit URL needs only a Success result; any other URL also needs a non-null
        // data.itemId.
        val isNew = context.url == "beldalix://postInfoPreEdit"
        val isSuccess: Boolean = if (isNew) {
            (payload as MtopRsp).result == MtopResult.Success
        } else {
            payload as MtopRsp
            val hasData =
                payload.jsonData?.getJSONObject("data")?.getLong("itemId") != null
            payload.result == MtopResult.Success && hasData
        }
        return !isSuccess
    }
}
