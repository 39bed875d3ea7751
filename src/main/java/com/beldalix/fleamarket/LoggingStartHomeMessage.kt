/*
 * Lambda returning fixed text for login in progress with no LoginActivity active.
 */
package com.beldalix.fleamarket

val loggingStartHomeMessage = { "Logging, no LoginActivity is active, so start home page"}
