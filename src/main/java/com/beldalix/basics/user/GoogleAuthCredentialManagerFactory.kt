/*
 * Creates a new CredentialManager for the held Context on each call and caches no instance.
 */
package com.beldalix.basics.user

import android.content.Context
import androidx.credentials.CredentialManager

internal class GoogleAuthCredentialManagerFactory(private val context: Context) : () -> CredentialManager {

    override fun invoke(): CredentialManager = CredentialManager.create(context)

}
