/*
 * Turns clicks in the chat input bar into ChatModel calls: either a changeInputIntent toggle or a
 * text send through the input view. Modes other than 0 and 1 ignore clicks.
 */
package com.beldalix.fleamarket.chat

import android.view.View

/**
 * mode picks the action: 0 the send/attach button, 1 the emoji toggle (the secondary constructor
 * swaps parameter order and always uses mode 1).
 */
class HumanChatInputClickListener(val inputView: HumanChatInputView, val model: ChatModel, val mode: Int): View.OnClickListener {

    constructor(model: ChatModel, inputView: HumanChatInputView) : this(inputView, model, 1)

    override fun onClick(clickView: View) {
        when (mode){
            0 -> {
                val editText = inputView.editText
                val content = editText.text.toString()
                // An empty field makes the button toggle between Extends and Text; any other
                // current intent, including null, goes to Extends.
                if (content.isEmpty()){
                    val newIntent = if (model.inputIntent.value == InputIntent.Extends){
                        InputIntent.Text
                    } else {
                        InputIntent.Extends
                    }
                    model.changeInputIntent(inputView.act, newIntent)
                } else {
                    // Whitespace-only text such as "  " neither toggles nor sends; otherwise the
                    // untrimmed content is sent.
                    if (content.trim().isNotEmpty()) {
                        inputView.sendText(model, content)
                    }
                }

            }
            1 -> {
                val activity = inputView.act
                // Emoji toggles back to Text; every other intent, null included, switches to
                // Emoji.
                val newIntent = if (model.inputIntent.value == InputIntent.Emoji){
                    InputIntent.Text
                } else {
                    InputIntent.Emoji
                }
                model.changeInputIntent(activity, newIntent)
            }
        }
    }



}
