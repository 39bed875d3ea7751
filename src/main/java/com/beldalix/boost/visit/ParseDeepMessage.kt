/*
 * Message passed to DebugLogger.assertTrue when parse goes deeper than depth 10.
 */
package com.beldalix.boost.visit

internal object ParseDeepMessage: () -> String {
    override fun invoke(): String {
        return "visit attribution parse deep > 10"
    }
}
