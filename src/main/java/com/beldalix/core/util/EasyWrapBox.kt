/*
 * Serializable holder pairing a serializable payload with an optional, nullable key.
 */
package com.beldalix.core.util

import java.io.Serializable

class EasyWrapBox(
    val content: Serializable,
    val key: String?
) : Serializable
