package com.beldalix.boost.compatibility.cases

import android.content.Context
import android.taobao.windvane.connect.b_2
import com.beldalix.boost.web.QuickJsEngine
import com.beldalix.core.base.Navigation

class QuickJS : b_2(), Navigation {
    /**
     * Passes if engine creation and evaluation return. Anything they throw propagates to the
     * caller.
     */
    override suspend fun caseTest(ctx: Context): Boolean {
        QuickJsEngine(ctx).createWorkerContext().evaluate("console.log('test')")
        return true
    }
}
