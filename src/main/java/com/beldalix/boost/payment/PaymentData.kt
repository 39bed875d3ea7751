/*
 * Holds a redirect type with an optional target URL and string parameters, both null unless given.
 */
package com.beldalix.boost.payment

import com.beldalix.core.base.Navigation
import java.io.Serializable

data class PaymentData(
    val redirectType: String,
    val targetUrl: String? = null,
    val params: Map<String, String>? = null
): Navigation, Serializable
