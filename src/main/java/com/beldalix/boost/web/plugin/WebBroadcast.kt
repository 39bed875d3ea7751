/*
 * Serializable pair of an action string and optional content for a web broadcast.
 */
package com.beldalix.boost.web.plugin

import java.io.Serializable

class WebBroadcast(
    val action: String,
    val content: String? = null
) : Serializable
