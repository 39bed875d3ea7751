package com.beldalix.fleamarket

/**
 * Lazy constant message, produced only when the logger invokes the lambda.
 */
val mayLogin3Message = { "Logging, no LoginActivity is active, so start home page"}
