/*
 * Shows the privacy consent modal on the context and returns that call's result; the other
 * arguments are ignored.
 */
package com.beldalix.fleamarket

import android.content.Context
import com.beldalix.fleamarket.login.showPrivacyConsentModal

internal object UserPrivacyConsentRoute {
    suspend operator fun invoke(context: Context, route: String, params: Map<String, Any?>?, options: Map<String, Any?>?): Any? {
        return context.showPrivacyConsentModal()
    }
}
