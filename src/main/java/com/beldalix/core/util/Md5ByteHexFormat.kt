/*
 * Maps one byte to exactly two lowercase hex digits, e.g. 10 becomes 0a.
 */
package com.beldalix.core.util

internal object Md5ByteHexFormat : (Byte) -> CharSequence {

    override fun invoke(byte: Byte): CharSequence {
        return "%02x".format(byte)
    }
}
