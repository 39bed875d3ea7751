/*
 * Runs the given cancel callback at once and returns nothing else.
 */
package com.beldalix.fleamarket.main.pool.modal

internal fun invokeCancel(cancel: () -> Unit) = cancel()
