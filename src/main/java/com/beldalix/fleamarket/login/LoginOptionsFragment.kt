/*
 * Inflates the login options layout and, when created fresh with a bound activity and model, wires
 * its controls: a close button that calls onBackPressed, a text view split into four colored spans
 * where only the second and fourth carry actions calling into the model, and a logo tap routed
 * through LoginClickListener.
 */
package com.beldalix.fleamarket.login

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beldalix.boost.ui.DialogItemConfig
import com.beldalix.boost.ui.setSpans
import com.beldalix.fleamarket.R

class LoginOptionsFragment : LoginBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_login_options, container, false)
        // Before bindActivityAndModel runs, activity and model are null, so the bare layout comes
        // back with nothing wired.
        val activity = activity ?: return rootView
        val viewModel = model ?: return rootView
        // When restoring from saved state, the view is returned without any listeners attached.
        if (savedInstanceState != null) return rootView
        rootView.findViewById<View>(R.id.close_options_btn)
            .setOnClickListener { activity.onBackPressed() }
        rootView.findViewById<TextView>(R.id.login_containers).setSpans(
                DialogItemConfig(
                    content = getString(R.string.register),
                    color = Color.parseColor("#661f1f1f")
                ),
                DialogItemConfig(
                    content = getString(R.string.web_auth),
                    color = Color.parseColor("#63739b"),
                    action = { LoginModel.performGoogleWebSignIn(viewModel, activity) }
                ),
                DialogItemConfig(
                    content = getString(R.string.about),
                    color = Color.parseColor("#661f1f1f")
                ),
                DialogItemConfig(
                    content = getString(R.string.google_identity),
                    color = Color.parseColor("#63739b"),
                    action = { viewModel.googleLogin(activity) }
                )
        )
        // Action code 0 makes a logo tap call model.googleLogin, matching the fourth span's
        // action.
        rootView.findViewById<View>(R.id.app_logo_mark).setOnClickListener(
            LoginClickListener(
                viewModel,
                activity,
                0
            )
        )
        return rootView
    }
}
