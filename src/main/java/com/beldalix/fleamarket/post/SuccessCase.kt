/*
 * Matches a post response that succeeded; DefaultCase runs this same test and negates it.
 */
package com.beldalix.fleamarket.post

import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.Sink

data object SuccessCase : PostPredicate {
    override fun matches(context: InspectContext): Boolean {
        val payload: Sink = context.payload
        // The pre-edit URL needs only a Success result; every other URL also needs a non-null
        // data.itemId in the JSON.
        val isNew = context.url == "beldalix://postInfoPreEdit"
        return if (isNew) {
            (payload as MtopRsp).result == MtopResult.Success
        } else {
            payload as MtopRsp
            val hasData =
                (payload.jsonData?.getJSONObject("data")?.getLong("itemId") != null)
            payload.result == MtopResult.Success && hasData
        }
    }
}
