/*
 * Builds the log line for a page that became fully visible.
 */
package com.beldalix.fleamarket.main.home

/** Logger.log 消息：页面完全可见 */
internal class PageFullVisibleMessage(private val page: Int) : () -> String {
  override fun invoke(): String = "page:$page FullVisible"
}
