/*
 * Suspends until the phone-auth send deferred completes, then returns its Boolean result.
 */
package com.beldalix.fleamarket.login

import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitPhoneAuthSent(sentDeferred: CompletableDeferred<Boolean>) = sentDeferred.await()
