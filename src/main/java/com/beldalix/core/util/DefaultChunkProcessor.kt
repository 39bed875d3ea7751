/*
 * Turns the growth from a previous string to a new one into cumulative steps of size characters,
 * keeping any trailing tail as the final item.
 */
package com.beldalix.core.util

class DefaultChunkProcessor(
    private val tail: String?, private val size: Int
) : (String, String) -> List<String> {
    override fun invoke(curr: String, last: String): List<String> {
        var currVal = curr
        val needTail = tail != null && currVal.endsWith(tail)
        if (needTail) {
            currVal = Regex("${Regex.escape(tail!!)}$").replace(currVal, "")
        }
        // Example: curr "abcdef", last "ab", size 2 gives "cd", "cdef", then "abcd", "abcdef"; an
        // empty remainder gives an empty list.
        var reses = currVal.removePrefix(last).chunked(size).fold(mutableListOf<String>()) { res, newItem ->
            if (res.isEmpty()) res.add(newItem) else res.add(res.last() + newItem)
            res
        }
        reses = reses.map { last + it }.toMutableList()
        return if (needTail) reses + tail!! else reses
    }
}
