/*
 * Lazily builds the debug line showing the remote punished-error API list text being applied.
 */
package com.beldalix.basics.net

internal class ApiListUpdateLogger(private val item: String) : () -> String {
    override fun invoke(): String = "update handleCroPunishedErrorApiList:$item"
}
