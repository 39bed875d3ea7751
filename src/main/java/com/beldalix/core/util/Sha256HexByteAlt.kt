/*
 * Formats a byte as two lowercase hex digits in the same way: -16 gives f0.
 */
package com.beldalix.core.util

internal object Sha256HexByteAlt : (Byte) -> CharSequence {

    override fun invoke(byte: Byte): CharSequence = "%02x".format(byte)
}
