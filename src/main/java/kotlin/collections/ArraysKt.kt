/*
 * Thin extension wrappers pass array copy, fill, search, join and sort calls on to the Kotlin
 * standard library and fix some arguments to constants. Ranges are half-open, from startIndex up
 * to but not including endIndex, and bounds outside the arrays throw from the library call.
 */
package kotlin.collections

import bridge.BridgeResponse
import coroutine.CoroutineSymbol
import kotlin.reflect.jvm.internal.`JvmFunctionSignature$FakeJavaAnnotationConstructor$special$$inlined$sortedBy$1`

fun IntArray.a(dest: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    // This copies this[startIndex until endIndex] into dest from destinationOffset on, so start 2,
    // end 5 and offset 0 fill dest[0], dest[1] and dest[2].
    ArraysKt___ArraysJvmKt.copyInto(this, dest, destinationOffset, startIndex, endIndex)
}

fun LongArray.b(dest: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    ArraysKt___ArraysJvmKt.copyInto(this, dest, destinationOffset, startIndex, endIndex)
}

fun <T> Array<out T>.c(dest: Array<T>, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    ArraysKt___ArraysJvmKt.copyInto(this, dest, destinationOffset, startIndex, endIndex)
}

fun ShortArray.d(dest: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    ArraysKt___ArraysJvmKt.copyInto(this, dest, destinationOffset, startIndex, endIndex)
}

fun ByteArray.e(dest: ByteArray, startIndex: Int, endIndex: Int) {
    ArraysKt___ArraysJvmKt.copyInto(this, dest, 0, startIndex, endIndex)
}

fun IntArray.f(dest: IntArray, endIndex: Int) {
    ArraysKt___ArraysJvmKt.copyInto(this, dest, 0, 0, endIndex)
}

// mask marks the arguments that take their default values
fun <T> Array<out T>.g(destination: Array<T>, endIndex: Int, mask: Int) {
    ArraysKt___ArraysJvmKt.`copyInto$default`(this, destination, 0, 0, endIndex, mask, null)
}

/**
 * Only the half-open range fromIndex until toIndex is overwritten.
 */
fun Array<Any?>.h(element: BridgeResponse, fromIndex: Int, toIndex: Int): Unit {
    ArraysKt___ArraysJvmKt.fill(this, element, fromIndex, toIndex)
}

fun IntArray.i(): Unit {
    // Every slot, across the whole array, is set to -1.
    ArraysKt___ArraysJvmKt.fill(this, -1, 0, size)
}

fun Array<Any?>.j(element: CoroutineSymbol): Unit {
    ArraysKt___ArraysJvmKt.fill(this, element, 0, size)
}

fun Array<out Any?>.k(element: Class<*>): Int {
    // The result is the first index whose element equals the given class, or -1 when none does.
    return ArraysKt___ArraysKt.indexOf(this, element)
}

fun <T> Array<out T>.l(buffer: StringBuilder, transform: ((T) -> CharSequence)?) {
    // The limit is -1, so every element is appended; [1, 2] appends "<1, 2>" to buffer.
    ArraysKt___ArraysKt.joinTo(this, buffer, ", ", "<", ">", -1, "...", transform)
}

// mask marks the arguments that take their default values
fun ByteArray.m(separator: String, prefix: String, postfix: String, transform: ((Byte) -> CharSequence)?, mask: Int): String {
    return ArraysKt___ArraysKt.`joinToString$default`(this, separator, prefix, postfix, 0, null, transform, mask, null)
}

// mask marks the arguments that take their default values
fun <T> Array<out T>.n(separator: String, prefix: String, postfix: String, transform: ((T) -> CharSequence)?, mask: Int): String {
    return ArraysKt___ArraysKt.`joinToString$default`(this, separator, prefix, postfix, 0, null, transform, mask, null)
}

fun <T> Array<out T>.o(comparator: `JvmFunctionSignature$FakeJavaAnnotationConstructor$special$$inlined$sortedBy$1`): List<T> {
    // The result is a new, stable-sorted list, and the receiver array keeps its order.
    return ArraysKt___ArraysKt.sortedWith(this, comparator)
}
