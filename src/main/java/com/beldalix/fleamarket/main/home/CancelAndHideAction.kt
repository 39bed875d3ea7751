/*
 * Runs the given cancel callback, then moves the container's current page to the hidden set.
 */
package com.beldalix.fleamarket.main.home

internal class CancelAndHideAction(
  private val cancel: () -> Unit,
  private val container: WebHomeFeedsContainer
) : () -> Unit {
  override fun invoke() {
    cancel.invoke()
    container.markHidden()
  }
}
