/*
 * Builds a log label that wraps the indicator text in pipes, so leading or trailing spaces stay
 * visible.
 */
package com.beldalix.fleamarket.main.pool

internal class PoolSceneSetupPoolTaskLabel(private val indicatorText: String) : () -> String {
    override fun invoke(): String = buildString {
        append("Indicator text: |")
        append(indicatorText)
        append('|')
    }
}
