package com.beldalix.fleamarket.login

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.appEnv
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.util.I18nUtil
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.login.UserPrivacyConsentModal.UserSelection
import kotlin.jvm.internal.Ref

object ConsentModalPresenter {

    /**
     * Returns null when the activity is no longer alive; no dialog is shown then.
     */
    suspend fun show(activity: AppCompatActivity): UserSelection? {
        if (activity.isFinishing || activity.isDestroyed) {
            return null
        }

        // The fallback when the sheet closes with no choice made in it.
        val selection = Ref.ObjectRef<UserSelection>()
        // Default is REJECT in privacy-consent countries, AGREE elsewhere.
        selection.element = if (I18nUtil.isPrivacyConsentCountry(activity, appEnv(activity).countryCode)) {
            UserSelection.REJECT
        } else {
            UserSelection.AGREE
        }
        val title = activity.getString(R.string.privacy_policy_consent_modal_title)
        val consentViewBuilder = UserPrivacyConsentModal.ConsentViewBuilder(activity)

        // Outside taps don't dismiss; only the close icon or the buttons do.
        val result = EasyDialog.showBottomSheet(
            activity = activity,
            title = title,
            closable = true,
            cancelable = false,
            heightRatio = 0.8f,
            builder = consentViewBuilder::build
        )
        // A null result falls back to the choice made in the sheet, else to the default in selection.
        return result as UserSelection? ?: consentViewBuilder.selection ?: selection.element
    }
}
