package com.beldalix.boost.multimedia.image

/**
 * Formats one byte of an md5 digest as two hex digits
 */
internal object BitmapMd5Format : (Byte) -> CharSequence {
    override fun invoke(byte: Byte): CharSequence {
        // Negative bytes print as unsigned, so 10 gives "0a" and -1 gives "ff".
        return "%02x".format(byte)
    }
}
