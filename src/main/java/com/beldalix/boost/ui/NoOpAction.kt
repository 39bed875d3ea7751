/*
 * A shared action that does nothing when invoked.
 */
package com.beldalix.boost.ui

object NoOpAction :  () -> Unit {
  override fun invoke() {}
}
