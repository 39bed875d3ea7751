/*
 * When invoked, builds the log text for a corrupted digest, with its session id and full content.
 */
package com.beldalix.boost.msg

class CorruptedDigestLabel(private val sessionId: Long, private val digestDO: SessionDigestDO) :
  () -> String {
  override fun invoke(): String {
    return "Digest is corrupted. sessionId:$sessionId, digest content: ${digestDO}"
  }
}
