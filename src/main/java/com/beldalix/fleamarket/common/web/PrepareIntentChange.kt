/*
 * Applies an input intent to the view: Text shows the keyboard and close button, Idle hides the
 * keyboard and all panels, and Emoji hides the keyboard, shows the emoji panel and switches the
 * emoji button to the duotone icon.
 */
package com.beldalix.fleamarket.common.web

import android.view.View

internal class PrepareIntentChange(private val view: WebInputView) : (InputIntent?) -> Unit {

    override fun invoke(status: InputIntent?) {
        when (status) {
            InputIntent.Text -> {
                view.showKeyboard()
                view.closeButton.visibility = View.VISIBLE
                // Image section and emoji panel are hidden in Text and Idle alike, so a panel left
                // open by another intent closes.
                view.imageSection.visibility = View.GONE
                view.emojiPanel.visibility = View.GONE
                // The blank icon marks the emoji panel as closed; only Emoji sets the duotone one.
                view.emojiButton.setImageResource(R.drawable.ph_smiley_blank)
            }

            InputIntent.Idle -> {
                WebInputView.hideKeyboard(view)
                view.closeButton.visibility = View.GONE
                view.imageSection.visibility = View.GONE
                view.emojiPanel.visibility = View.GONE
                view.emojiButton.setImageResource(R.drawable.ph_smiley_blank)
            }

            InputIntent.Emoji -> {
                WebInputView.hideKeyboard(view)
                view.closeButton.visibility = View.VISIBLE
                view.imageSection.visibility = View.GONE
                view.emojiPanel.visibility = View.VISIBLE
                view.emojiButton.setImageResource(R.drawable.ph_smiley_duotone)
            }

            else -> {
                // Any other intent, such as Extends or null, touches neither imageSection nor
                // emojiPanel, so their visibility is left as it was.
                WebInputView.hideKeyboard(view)
                view.emojiButton.setImageResource(R.drawable.ph_smiley_blank)
                view.closeButton.visibility = View.GONE
            }
        }
    }
}
