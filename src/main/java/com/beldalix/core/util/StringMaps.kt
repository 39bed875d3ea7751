package com.beldalix.core.util

/** The map with its keys and values as text, for tracking events. */
fun Map<*, *>.toStringMap(): Map<String, String> = entries.associate { "${it.key}" to "${it.value}" }
