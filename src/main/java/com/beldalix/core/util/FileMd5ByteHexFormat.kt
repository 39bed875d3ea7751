/*
 * Maps one byte to two lowercase hex digits, e.g. -1 becomes ff.
 */
package com.beldalix.core.util

internal object FileMd5ByteHexFormat : (Byte) -> CharSequence {

    override fun invoke(byte: Byte): CharSequence {
        return "%02x".format(byte)
    }
}
