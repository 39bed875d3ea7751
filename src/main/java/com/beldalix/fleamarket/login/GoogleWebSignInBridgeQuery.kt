/*
 * Holds code, scope, authuser and prompt strings as a serializable navigation target; state and
 * redirect_uri default null.
 */
package com.beldalix.fleamarket.login

import com.beldalix.core.base.Navigation
import java.io.Serializable

data class GoogleWebSignInBridgeQuery(
    val code: String,
    val scope: String,
    val authuser: String,
    val prompt: String,
    val state: String? = null,
    val redirect_uri: String? = null,
) : Navigation, Serializable
