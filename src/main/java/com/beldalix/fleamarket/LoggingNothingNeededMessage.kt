/*
 * Lambda returning fixed text for login in progress with LoginActivity active.
 */
package com.beldalix.fleamarket

val loggingNothingNeededMessage = { "Logging, LoginActivity is active, nothing need"}
