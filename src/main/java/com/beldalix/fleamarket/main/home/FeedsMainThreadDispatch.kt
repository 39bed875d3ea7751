package com.beldalix.fleamarket.main.home

import android.os.Handler
import android.os.Looper
import com.beldalix.fleamarket.dto.RecommendItemVO

// Delivers the value on the given looper's thread when called from another one
private class FeedsMainThreadDispatch(
    private val looper: Looper?,
    private val block: (List<RecommendItemVO>) -> Unit
) : (List<RecommendItemVO>) -> Unit {
    override fun invoke(value: List<RecommendItemVO>) {
        // A null looper or the same thread runs block inline; otherwise block is posted and runs
        // after invoke returns.
        if (looper == Looper.myLooper() || looper == null) {
            block(value)
        } else {
            Handler(looper).post { block(value) }
        }
    }
}
