/*
 * Adapts a string lambda to a Java Predicate, tagged with an integer kind.
 */
package com.beldalix.fleamarket.main.pool

import java.util.function.Predicate

class FunctionPredicate(
    val kind: Int,
    val predicate: (String) -> Boolean
) : Predicate<String> {

    override fun test(t: String): Boolean = predicate(t)
}
