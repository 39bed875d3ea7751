/*
 * Suspend action that sends the phone auth code into the model's result channel, and does nothing
 * when that channel is null.
 */
package com.beldalix.fleamarket.login

import kotlinx.coroutines.CoroutineScope

internal class DeliverPhoneAuthCode(private val model: LoginModel, private val code: String) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope) {
        model.resultChannel?.send(code)
      
  }

}
