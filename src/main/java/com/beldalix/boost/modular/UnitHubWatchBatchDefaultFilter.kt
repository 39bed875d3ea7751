/*
 * Holds a pass-all filter: each value, null or not, is accepted.
 */
package com.beldalix.boost.modular

private val UnitHubWatchBatchDefaultFilter: (Any?) -> Boolean = { true }
