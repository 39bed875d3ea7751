/*
 * Observer that sets the intent to Idle when the flag is false or null, unless the intent is
 * Extends or Emoji, which stay as they are.
 */
package com.beldalix.fleamarket.common.web

internal class PrepareIdleReset(
    private val model: WebInputModel,
    private val view: WebInputView
) : (Boolean?) -> Unit {

    override fun invoke(v: Boolean?) {
        if (v != true && model.intent.value != InputIntent.Extends && model.intent.value != InputIntent.Emoji) {
            model.changeIntent(view.act, InputIntent.Idle)
        }
    }
}
