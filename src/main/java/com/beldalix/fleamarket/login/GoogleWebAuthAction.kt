/*
 * Suspend action that runs Google web auth through the user module with the model's auth key, the
 * activity and a JSON payload, and returns the FailureBase result unchanged.
 */
package com.beldalix.fleamarket.login

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.FailureBase
import kotlinx.coroutines.CoroutineScope

internal class GoogleWebAuthAction(private val act: AppCompatActivity, private val model: LoginModel,
    private val payloadJson: String) : suspend (CoroutineScope) -> FailureBase {
  override suspend fun invoke(p1: CoroutineScope): FailureBase =
        act.moduleCenter.user().googleWebAuth(
              model.authKey, act, payloadJson
              )

}
