/*
 * Formats a byte as two lowercase hex digits: 10 gives 0a, -1 gives ff.
 */
package com.beldalix.core.util

internal object Sha256HexByte : (Byte) -> CharSequence {

    override fun invoke(byte: Byte): CharSequence = "%02x".format(byte)
}
