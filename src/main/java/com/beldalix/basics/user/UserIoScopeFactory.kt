/*
 * Creates a new ContextScope on Dispatchers.IO on every invocation, so separate calls never share
 * a scope.
 */
package com.beldalix.basics.user

import com.beldalix.core.util.ContextScope
import kotlinx.coroutines.Dispatchers

internal object UserIoScopeFactory : () -> ContextScope {
    override fun invoke(): ContextScope {
        return ContextScope(Dispatchers.IO)
    }
}
