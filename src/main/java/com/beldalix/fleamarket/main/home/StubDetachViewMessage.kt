/*
 * Builds the log line for removing a view from this container, by hash code and tag.
 */
package com.beldalix.fleamarket.main.home

import android.view.View

internal class StubDetachViewMessage(private val container: WebHomeFeedsContainer, private val view: View) :
  () -> String {
  override fun invoke(): String {
    return "stub:${container.hashCode()} detach:${view.tag}"
  }
}
