/*
 * Returns the first listed case whose matches accepts the context; first throws if no case
 * matches.
 */
package com.beldalix.fleamarket.post


object InspectorRegistry {

    val inspectors = listOf(SuccessCase, ConfirmSensitiveContentCase, DefaultCase)

    fun findInspector(inspectContext: InspectContext): PostPredicate {
        return inspectors.first { it.matches(inspectContext) }
    }
}
