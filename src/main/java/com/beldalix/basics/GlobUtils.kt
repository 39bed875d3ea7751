/*
 * Turns a pattern string into a Regex: a leading ~ marks a regex, and anything else must match
 * exactly.
 */
package com.beldalix.basics

/**
 * 以~开头时按正则处理（`表示转义的点），否则按字面精确匹配
 */
fun String.toRegex2(): Regex {
    return when {
        // For example, ~a`b becomes the regex a\.b, which matches the text a.b anywhere in the
        // input, because no anchors are added.
        startsWith("~") -> {
            removePrefix("~")
                .replace("`", "\\.")
                .toRegex()
        }
        else -> {
            Regex("^${Regex.escape(this)}$")
        }
    }
}
