package com.beldalix.fleamarket.main.pool.modal

/** Invokes the spinner cancel callback when the login check fails. */
internal fun invokeCancelOnFailure(cancel: () -> Unit) = cancel()
