package com.beldalix.basics.net

// Waits for the identical request that is already in flight.
internal suspend fun PendingCall.awaitPending() = result.await()
