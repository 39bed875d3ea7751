/*
 * Compatibility case that creates a QuickJsEngine worker context and evaluates one console.log
 * script, returning true if nothing throws.
 */
package com.beldalix.boost.compatibility.cases

import android.content.Context
import com.beldalix.boost.compatibility.CompatCase
import com.beldalix.boost.web.QuickJsEngine
import com.beldalix.core.base.Navigation

class QuickJS : CompatCase(), Navigation {
    override suspend fun caseTest(ctx: Context): Boolean {
        QuickJsEngine(ctx).createWorkerContext().evaluate("console.log('test')")
        return true
    }
}
