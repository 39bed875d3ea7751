/*
 * When invoked, builds the log text for a digest that was assigned.
 */
package com.beldalix.boost.msg

class AssignDigestLabel(private val digestDO: SessionDigestDO) : () -> String {
  override fun invoke(): String {
    return "assign digest :$digestDO"
  }
}
