package com.beldalix.boost.compatibility

import android.content.Context

/** A compatibility test case: CompatTestService creates it by class name and calls [caseTest]. */
abstract class CompatCase {
    abstract suspend fun caseTest(ctx: Context): Boolean
}
