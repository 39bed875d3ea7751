/*
 * Returns the given user info unchanged; the body never actually suspends.
 */
package com.beldalix.fleamarket

import com.beldalix.core.ibasics.UserInfo

suspend fun identityUserInfo(value: UserInfo): UserInfo = value
