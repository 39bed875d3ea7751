package com.beldalix.boost.msg

// Returns null when a refresh is already running or not needed.
suspend fun markRefreshing(node: MessageSession, onlyEmpty: Boolean): Unit? {
  if (node.presence.value == true) return null
  if (onlyEmpty && node.messages.value?.isNotEmpty() == true) return null
  // The flag is set before returning so another call returns null until resetPresence runs.
  node.presence.value = true
  return Unit
}
