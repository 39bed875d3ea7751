/*
 * Holds a predicate returning true for every input, so nothing is filtered.
 */
package com.beldalix.boost.modular

internal val UnitHubFollowBatchDefaultFilter: (Any?) -> Boolean = { true }
