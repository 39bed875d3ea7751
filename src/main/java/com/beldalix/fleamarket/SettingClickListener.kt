/*
 * Handles clicks on settings rows. Type 0 runs onAppSettingClick in a coroutine of the activity's
 * lifecycle scope, so the coroutine is cancelled when the activity is destroyed. Any other type
 * closes the activity.
 */
package com.beldalix.fleamarket

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class SettingClickListener(private val activity: GeneralSettingsActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                activity.lifecycleScope.launch { activity.onAppSettingClick() }
            }
            else -> {
                activity.finish()
            }
        }
    }
}
