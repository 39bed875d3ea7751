package com.beldalix.core.util

object Base62 {
    val ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()

    // Maps an ASCII character to its index in ALPHABET, -1 for characters outside it
    val INDEXES = IntArray(128).apply {
        fill(-1)
        // All alphabet characters are ASCII, so c.code indexes 0..127; '0' maps to 0, 'a' to 10
        // and 'A' to 36.
        ALPHABET.forEachIndexed { index, c -> this[c.code] = index }
    }

}
