/*
 * When invoked, builds the log text giving a session's inserted count.
 */
package com.beldalix.boost.msg

class InsertedCountLabel(private val sessionId: Long, private val count: Int) :
  () -> String {
  override fun invoke(): String {
    return "sessionId:$sessionId inserted count:$count"
  }
}
