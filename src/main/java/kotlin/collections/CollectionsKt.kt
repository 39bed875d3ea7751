/*
 * Extension wrappers pass list, set and iterable operations on to the Kotlin standard library,
 * some with fixed arguments.
 */
package kotlin.collections

import okio.ByteString
import java.util.AbstractList
import java.util.ArrayList
import java.util.EnumSet

fun <T> AbstractList<in T>.a(elements: Array<out T>) {
    CollectionsKt__MutableCollectionsKt.addAll(this, elements)
}

fun <T> MutableCollection<in T>.b(elements: Iterable<T>) {
    CollectionsKt__MutableCollectionsKt.addAll(this, elements)
}

fun <T> MutableCollection<in T>.c(elements: Sequence<T>) {
    // The sequence is consumed once, so a one-shot sequence cannot be added a second time.
    CollectionsKt__MutableCollectionsKt.addAll(this, elements)
}

fun <T> ArrayList<T>.d(): MutableList<T> {
    // The result is a reversed view, not a copy, so writes through it change the receiver at the
    // mirrored index.
    return CollectionsKt__ReversedViewsKt.asReversedMutable(this)
}

fun List<ByteString?>.e(element: ByteString): Int {
    // The list must be sorted ascending with nulls first. The result is the index of the match or
    // -(insertion point)-1, so a missing key that belongs at 2 gives -3.
    return CollectionsKt__CollectionsKt.binarySearch(this, element, 0, size)
}

fun Iterable<*>.f(): Int {
    // This gives the real size for a Collection and 10 for any other Iterable.
    return CollectionsKt__IterablesKt.collectionSizeOrDefault(this, 10)
}

fun <T> List<T>.g(): List<T> {
    return CollectionsKt___CollectionsKt.dropLast(this, 1)
}

fun <T> Set<T>.h(other: Set<T>): Set<T> {
    return CollectionsKt___CollectionsKt.intersect(this, other)
}

// mask marks the arguments that take their default values
fun <T> Iterable<T>.i(buffer: Appendable, separator: String, prefix: String, postfix: String, transform: ((T) -> CharSequence)?, mask: Int): Appendable {
    return CollectionsKt___CollectionsKt.`joinTo$default`(this, buffer, separator, prefix, postfix, 0, null, transform, mask, null)
}

// mask marks the arguments that take their default values
fun <T> Iterable<T>.j(separator: String, prefix: String, postfix: String, transform: ((T) -> CharSequence)?, mask: Int): String {
    return CollectionsKt___CollectionsKt.`joinToString$default`(this, separator, prefix, postfix, 0, null, transform, mask, null)
}

fun <T : Comparable<T>> ArrayList<T>.k(): T? {
    return CollectionsKt___CollectionsKt.minOrNull(this)
}

fun Iterable<*>.l(): List<Any?> {
    // Only the first element equal to "value" is removed, and a new list is returned.
    return CollectionsKt___CollectionsKt.minus(this, "value")
}

fun <T> ArrayList<T>.m(): Unit {
    // On an empty list this does nothing, and the removed element is discarded.
    CollectionsKt__MutableCollectionsKt.removeLastOrNull(this)
}

fun <T : Enum<T>> EnumSet<T>.n(predicate: (T) -> Boolean) {
    CollectionsKt__MutableCollectionsKt.retainAll(this, predicate)
}

fun ArrayList<Int>.o(): IntArray {
    return CollectionsKt___CollectionsKt.toIntArray(this)
}

fun <T> Set<T>.p(): MutableSet<T> {
    return CollectionsKt___CollectionsKt.toMutableSet(this)
}

infix fun <T> Set<T>.q(other: Set<T>): Set<T> {
    // The new set holds the receiver's elements first, then those of other that are not already
    // present.
    return CollectionsKt___CollectionsKt.union(this, other)
}
