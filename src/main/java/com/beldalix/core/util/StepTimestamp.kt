/*
 * Captures wall-clock milliseconds at construction; the path and step arguments are not kept as
 * properties.
 */
package com.beldalix.core.util

class StepTimestamp(path: String, step: String) {
    val timeMillis: Long
    init {
        timeMillis = System.currentTimeMillis()
    }
}
