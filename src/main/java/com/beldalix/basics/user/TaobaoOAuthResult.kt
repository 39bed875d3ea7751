/*
 * Holds a serializable OAuth result with a required open ID, while the auth code and access token
 * default to null.
 */
package com.beldalix.basics.user

import com.beldalix.core.base.Navigation
import java.io.Serializable

internal data class TaobaoOAuthResult(
    val openId: String,
    val authCode: String? = null,
    val accessToken: String? = null,
) : Navigation, Serializable
