/*
 * Formats one byte as two lowercase hex digits, suited to a joinToString transform.
 */
package com.beldalix.core.util

private object Sha256ByteFormatter : (Byte) -> CharSequence {
    override fun invoke(byte: Byte): String {
        return "%02x".format(byte)
    }
}
