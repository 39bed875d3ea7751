/*
 * Counts the model's cooldownSeconds down: sets it to 60 on Main, then decrements it by one each
 * second, also on Main, until it reaches zero, so the call returns after about 60 seconds.
 */
package com.beldalix.fleamarket.login

import kotlinx.coroutines.CoroutineScope

internal class PhoneAuthCountDownReset(
    private val model: LoginModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 总是重置到 60s
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            model.cooldownSeconds.value = 60
        }
        
        while (model.cooldownSeconds.value!! > 0) {
            // Waiting happens on the caller's dispatcher; only the writes switch to Main.
            kotlinx.coroutines.delay(1000L)
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                model.cooldownSeconds.value = model.cooldownSeconds.value!! - 1
            }
        }
    }
}
