/*
 * When invoked, builds the log text for a digest that was pulled.
 */
package com.beldalix.boost.msg

class PulledDigestLabel(private val digestDO: SessionDigestDO) : () -> String {
  override fun invoke(): String {
    return "pulled digest :$digestDO"
  }
}
