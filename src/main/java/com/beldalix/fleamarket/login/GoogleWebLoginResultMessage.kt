/*
 * Builds a log line from a Google web login result, the bridge query and the returned auth key,
 * only when invoked.
 */
package com.beldalix.fleamarket.login

import com.beldalix.core.ibasics.FailureBase

internal class GoogleWebLoginResultMessage(private val result: FailureBase, private val query: GoogleWebSignInBridgeQuery,
    private val bringBackAuthKey: String) : () -> String {
  override fun invoke(): String {
              // Relies on the toString output of result and query.
              return "Handle google web login result: " + result + ". query: " + query + ", bringBackAuthKey: " + bringBackAuthKey
            
    }

}
