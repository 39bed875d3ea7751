/*
 * Serializable navigation payload pairing a required division id with an optional name.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.core.base.Navigation
import java.io.Serializable

class Division(
    val divisionId: String,
    val divisionName: String? = null
) : Serializable, Navigation
