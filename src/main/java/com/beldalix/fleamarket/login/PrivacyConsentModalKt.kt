/*
 * Shows the consent sheet when this is an AppCompatActivity; always returns true, discarding the
 * selection.
 */
package com.beldalix.fleamarket.login

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

suspend fun Context.showPrivacyConsentModal(): Boolean {
    val activity = this as? AppCompatActivity
    if (activity != null) {
        ConsentModalPresenter.show(activity)
    }
    return true
}
