package com.beldalix.basics.user

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * Serializable navigation parameter holding the numeric id of the user logging out.
 */
data class UserLogoutApiParams(val userId: Long) : Navigation, Serializable
