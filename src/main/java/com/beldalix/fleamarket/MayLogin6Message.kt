package com.beldalix.fleamarket

/**
 * Lazy message for the logged-in branch that needs no further action.
 */
val mayLogin6Message = { "already login, nothing need"}
