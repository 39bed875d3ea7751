/*
 * Turns a byte into a two-character lowercase hex string, e.g. -16 becomes f0.
 */
package com.beldalix.core.util

internal object Md5ByteHexFormatNested : (Byte) -> CharSequence {

    override fun invoke(byte: Byte): CharSequence {
        return "%02x".format(byte)
    }
}
