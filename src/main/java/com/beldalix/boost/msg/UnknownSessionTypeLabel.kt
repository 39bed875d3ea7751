/*
 * When invoked, builds the log text for a digest whose session type is ignored.
 */
package com.beldalix.boost.msg

class UnknownSessionTypeLabel(private val digestDO: SessionDigestDO) :
  () -> String {
  override fun invoke(): String {
    return "Unknown sessionType: ${digestDO.sessionType}, ignored."
  }
}
