/*
 * When invoked, builds the log text naming a session id.
 */
package com.beldalix.boost.msg

class SessionIdLabel(private val sessionId: Long) : () -> String {
  override fun invoke(): String {
    return "sessionId:$sessionId"
  }
}
