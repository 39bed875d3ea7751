/*
 * Logs an unrecognized credential by its type string and its runtime class name, which tells
 * subclasses apart.
 */
package com.beldalix.basics.user

import androidx.credentials.Credential

internal class GoogleAuthUnknownCredentialLog(private val credential: Credential) : () -> String {

    override fun invoke(): String =
        "Unknown credential type: ${credential.type}, object class: ${credential::class.java.name}"

}
