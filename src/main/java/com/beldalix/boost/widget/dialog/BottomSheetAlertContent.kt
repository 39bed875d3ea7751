/*
 * Builds the view for a two-button alert shown in a bottom sheet. It inflates widget_alert, fills
 * in the title, message and button labels, and gives each button a click listener that holds the
 * sheet's BottomSheetAction and the matching action. The companion's click functions run an action
 * and pass its return value to the sheet through BottomSheetCallbacks.setResult.
 */
package com.beldalix.boost.widget.dialog

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.R
import com.beldalix.boost.widget.IGFText

internal class BottomSheetAlertContent(
    private val act: AppCompatActivity,
    private val title: String?,
    private val alertInfo: String,
    private val cancelActionName: String,
    private val confirmActionName: String,
    private val cancelAction: () -> Any?,
    private val confirmAction: () -> Any?
) : (BottomSheetAction) -> View {
    override fun invoke(buildContext: BottomSheetAction): View {
        val alertView = LayoutInflater.from(act).inflate(R.layout.widget_alert, null)
        // When the title is null, the title container is left as the layout defines it and the top
        // divider is shown instead.
        if (title != null) {
            alertView.findViewById<View>(R.id.widget_pop_title_container).visibility = View.VISIBLE
            alertView.findViewById<IGFText>(R.id.widget_pop_title_view).text = title
        } else {
            alertView.findViewById<View>(R.id.widget_pop_top_divide_view).visibility = View.VISIBLE
        }
        alertView.findViewById<IGFText>(R.id.widget_pop_alert_info_view).text = alertInfo
        // The cancel listener gets index 0 and the confirm listener gets index 1. Apart from the
        // action, that index is the only thing that tells the two listeners apart.
        alertView.findViewById<View>(R.id.widget_pop_cancel_button).setOnClickListener(
            BottomSheetAlertClickListener(buildContext, cancelAction, 0)
        )
        alertView.findViewById<View>(R.id.widget_pop_confirm_button).setOnClickListener(
            BottomSheetAlertClickListener(buildContext, confirmAction, 1)
        )
        alertView.findViewById<IGFText>(R.id.widget_pop_cancel_view).text = cancelActionName
        alertView.findViewById<IGFText>(R.id.widget_pop_confirm_view).text = confirmActionName
        return alertView
    }

    companion object {
        /**
         * Runs the action first, then passes its return value, null included, to setResult;
         * the cast throws unless buildContext is a BottomSheetCallbacks.
         */
        fun onCancelClick(buildContext: BottomSheetAction, cancelAction: () -> Any?, view: View) {
            @Suppress("UNCHECKED_CAST")
            (buildContext as BottomSheetCallbacks<Any?>).setResult(cancelAction())
        }

        /**
         * Mirrors onCancelClick: it runs confirmAction and passes the result, null included, to
         * setResult.
         */
        fun onConfirmClick(buildContext: BottomSheetAction, confirmAction: () -> Any?, view: View) {
            @Suppress("UNCHECKED_CAST")
            (buildContext as BottomSheetCallbacks<Any?>).setResult(confirmAction())
        }
    }
}
