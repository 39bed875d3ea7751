/*
 * Compatibility case that preloads the amsPayment module, waits three seconds, then reports true.
 */
package com.beldalix.boost.compatibility.cases

import android.content.Context
import com.beldalix.boost.compatibility.CompatCase
import com.beldalix.boost.moduleCenter
import com.beldalix.core.base.Navigation
import kotlinx.coroutines.delay

class AMSPayment : CompatCase(), Navigation {
    override suspend fun caseTest(ctx: Context): Boolean {
        ctx.moduleCenter.amsPayment.preload(ctx)
        delay(3000)
        return true
    }
}
