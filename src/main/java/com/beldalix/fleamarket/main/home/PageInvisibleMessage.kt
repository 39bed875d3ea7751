/*
 * Builds the log line for a page that became invisible.
 */
package com.beldalix.fleamarket.main.home

/** Logger.log 消息：页面不可见 */
internal class PageInvisibleMessage(private val page: Int) : () -> String {
  override fun invoke(): String = "page:$page Invisible"
}
