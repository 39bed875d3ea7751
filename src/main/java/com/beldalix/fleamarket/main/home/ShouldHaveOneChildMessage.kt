/*
 * Fixed message for the check that a container holds at most one child.
 */
package com.beldalix.fleamarket.main.home

internal object ShouldHaveOneChildMessage : () -> String {
  override fun invoke(): String {
    return "should only have one child"
  }
}
