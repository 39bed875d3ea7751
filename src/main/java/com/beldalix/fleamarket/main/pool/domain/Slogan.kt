/*
 * Holds a title and an optional description.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

data class Slogan @JvmOverloads constructor(
    val title: String,
    val description: String? = null
) : Navigation, Serializable
