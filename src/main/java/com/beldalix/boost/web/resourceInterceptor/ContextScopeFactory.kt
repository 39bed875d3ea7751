package com.beldalix.boost.web.resourceInterceptor

import com.beldalix.core.util.ContextScope
import kotlinx.coroutines.O_2

/**
 * Each invocation returns a new ContextScope built from O_2.b.
 */
internal val ContextScopeFactory: () -> ContextScope = {
    ContextScope(O_2.b)
}
