/*
 * Suspend action that stores the given country in the model's selectedCountry; the coroutine scope
 * argument is ignored.
 */
package com.beldalix.fleamarket.login

import com.beldalix.core.util.Country
import kotlinx.coroutines.CoroutineScope

internal class ChangeCountryAction(private val model: LoginModel, private val country: Country) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope) {
        model.selectedCountry.value = country
        
      }

}
