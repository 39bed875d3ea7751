/*
 * Immutable value of three language strings; equality compares all three fields.
 */
package com.beldalix.core.util

data class Language(
    val code: String, val name: String, val sampleName: String
)
