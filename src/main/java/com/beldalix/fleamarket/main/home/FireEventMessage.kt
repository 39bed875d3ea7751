/*
 * Builds the log line for a fired event from its name and payload.
 */
package com.beldalix.fleamarket.main.home

internal class FireEventMessage(
  private val eventName: String,
  private val payload: String?
) : () -> String {
  override fun invoke(): String {
    return "name:${eventName} payload:${payload}"
  }
}
