/*
 * Lazily supplies fixed log text about cancellation on activity destroy.
 */
package com.beldalix.fleamarket.login

internal object CanceledOnDestroyMessage : () -> String {
  override fun invoke(): String {
            return "canceled when activity destroy"
          
    }

}
