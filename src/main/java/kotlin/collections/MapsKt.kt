/*
 * Map operations on LinkedHashMap are passed on to the Kotlin standard library.
 */
package kotlin.collections

import java.util.ArrayList
import java.util.Comparator
import java.util.LinkedHashMap
import java.util.SortedMap

fun <K, V> LinkedHashMap<in K, in V>.a(pairs: ArrayList<Pair<K, V>>): Unit {
    MapsKt__MapsKt.putAll(this, pairs)
}

fun <K, V> LinkedHashMap<out K, V>.b(comparator: Comparator<in K>): SortedMap<K, V> {
    // Keys the comparator ranks as equal collapse into one entry that keeps the later value.
    return MapsKt__MapsJVMKt.toSortedMap(this, comparator)
}

fun <K, V> LinkedHashMap<K, V>.c(defaultValue: (key: K) -> V): MutableMap<K, V> {
    return MapsKt__MapWithDefaultKt.withDefaultMutable(this, defaultValue)
}
