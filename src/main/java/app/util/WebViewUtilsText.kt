/*
 * Collapses each whitespace run, line breaks included, to one space and trims.
 */
package app.util

fun String.normalizeWhitespace(): String {
    return replace("[\\r\\n]+".toRegex(), " ")
            .replace("\\s+".toRegex(), " ")
            .trim()
}
