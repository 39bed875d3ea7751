/*
 * Subscribes to LoginStatus from the module center's state hub and passes every emission to a
 * LoginStatusCollector bound to the model.
 */
package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.LoginStatus
import kotlinx.coroutines.CoroutineScope

class LoginSubscriber(
    private val model: FishPoolModel,
    private val act: AppCompatActivity,
) {
    suspend fun run(scope: CoroutineScope) {
        val s = moduleCenter(act).stateHub
            .subscribe(LoginStatus::class)
        val collector = LoginStatusCollector(model, act)
        // collect suspends while the flow is active.
        s.flow.collect(collector)
    }
}
