/*
 * Bundles a setup screen's activity, root layout and model, and builds its step view and container
 * lazily, once each, on first use; the step view takes rootView's layout params but is not
 * attached to it.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.R

internal class SetupHolder(
    val context: AppCompatActivity,
    val rootView: LinearLayout,
    val model: FishPoolSetupModal.SetupModel,
) {
    val taskStep: Lazy<View> = lazy {
        LayoutInflater.from(context).inflate(R.layout.fish_pool_setup_item, rootView, false)
    }
    val taskStepContainer: Lazy<LinearLayout> = lazy { LinearLayout(context) }
}
