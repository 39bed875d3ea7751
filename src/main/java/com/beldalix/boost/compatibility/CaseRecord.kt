/*
 * Tracks one test case class with a name and key derived from it, its current state, and a
 * deferred final state.
 */
package com.beldalix.boost.compatibility

import kotlinx.coroutines.CompletableDeferred
import kotlin.reflect.KClass

class CaseRecord(val caseClass: KClass<*>) {
    val caseName = caseClass.qualifiedName ?: ""
    /**
     * The key joins the class hash with the creation time in milliseconds, so two records for one
     * class made in the same millisecond share a key.
     */
    val key = "${caseClass.hashCode()}-${System.currentTimeMillis()}"
    var state = CompatState.Unknown
    val result = CompletableDeferred<CompatState>()
}
