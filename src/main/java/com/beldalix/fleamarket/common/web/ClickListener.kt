/*
 * Routes clicks from the input panel's buttons to WebInputView and WebInputModel by the action
 * code fixed at construction. Codes 1 and 2 toggle the shared intent, which the view observes, and
 * codes 3 and 4 start media work inside the model's scope.
 */
package com.beldalix.fleamarket.common.web

import android.view.View

internal class ClickListener(
    private val model: WebInputModel,
    private val view: WebInputView,
    private val action: Int = 0 // 0: send, 1: extend, 2: emoji, 3: camera, 4: gallery
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> view.send(model, view.editText.text.toString())
            1 -> {
                // A second press while already in Extends goes back to Text. Any other intent,
                // including Idle or Emoji, switches to Extends.
                if (model.intent.value == InputIntent.Extends) {
                    model.changeIntent(view.act, InputIntent.Text)
                } else {
                    model.changeIntent(view.act, InputIntent.Extends)
                }
                model.runInScope {
                    WebInputView.hideKeyboard(view)
                }
            }
            2 -> {
                if (model.intent.value == InputIntent.Emoji) {
                    model.changeIntent(view.act, InputIntent.Text)
                } else {
                    model.changeIntent(view.act, InputIntent.Emoji)
                }
            }
            3 -> model.runInScope {
                captureSingleMedia(model, view)
            }
            else -> model.runInScope {
                selectMediaBatch(model, view)
            }
        }
    }
}
