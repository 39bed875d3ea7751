/*
 * A lambda, not a string, returning fixed text for the already-logged-in case.
 */
package com.beldalix.fleamarket

val loggedInNothingNeededMessage = { "already login, nothing need"}
