/*
 * Builds the debug log text for a login status change, including null.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.core.ibasics.LoginStatus

internal fun loginStatusMessage(status: LoginStatus?) = "login status changed:$status"
