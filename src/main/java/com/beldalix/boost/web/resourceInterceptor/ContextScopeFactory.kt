package com.beldalix.boost.web.resourceInterceptor

import com.beldalix.core.util.ContextScope
import kotlinx.coroutines.Dispatchers

/**
 * Each invocation returns a new ContextScope built from Dispatchers.Default.
 */
internal val ContextScopeFactory: () -> ContextScope = {
    ContextScope(Dispatchers.Default)
}
