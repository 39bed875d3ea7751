/*
 * Lambda returning fixed text for logged in while the home page is unbuilt.
 */
package com.beldalix.fleamarket

val loggedInStartHomeMessage = { "already login, but home page not build, so start home page"}
