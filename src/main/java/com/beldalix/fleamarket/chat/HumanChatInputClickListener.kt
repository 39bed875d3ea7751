package com.beldalix.fleamarket.chat

import android.view.View
import android.widget.Toast
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.trackClicked

/**
 * mode picks the action; the secondary constructor swaps parameter order and always uses mode 1,
 * the emoji toggle.
 */
class HumanChatInputClickListener(val inputView: HumanChatInputView, val model: ChatModel, val mode: Int): View.OnClickListener {

    constructor(model: ChatModel, inputView: HumanChatInputView) : this(inputView, model, 1)

    override fun onClick(clickView: View) {
        when (mode){
            0 -> {
                val editText = inputView.editText
                val content = editText.text.toString()
                // With empty input the button toggles the Extends panel: any intent other than
                // Extends switches to Extends, and Extends goes back to Text.
                if (content.isEmpty()){
                    val newIntent = if (model.inputIntent.value == InputIntent.Extends){
                        InputIntent.Text
                    } else {
                        InputIntent.Extends
                    }
                    model.changeInputIntent(inputView.activity, newIntent)
                } else {
                    // Whitespace-only input is not sent; other input is sent untrimmed.
                    if (content.trim().isNotEmpty()) {
                        inputView.sendText(model, content)
                    }
                }

            }
            1 -> {
                val activity = inputView.activity
                // Any intent other than Emoji opens Emoji; Emoji goes back to Text.
                val newIntent = if (model.inputIntent.value == InputIntent.Emoji){
                    InputIntent.Text
                } else {
                    InputIntent.Emoji
                }
                model.changeInputIntent(activity, newIntent)
            }
            2 -> {
                // 相册
                inputView.getPageTracker()?.trackClicked(inputView.context, "album") {
                    model.prepareAlbumTrack()
                }
                // Album upload needs a session id; without one only a toast is shown.
                if (model.hasSessionId()){
                    model.runInScope {
                        val result = inputView.prepareAlbumUpload(model)
                        if (result) {
                            // initialize runs only when the album preparation returns true.
                            model.initialize()
                        }
                    }
                } else {
                    Toast.makeText(inputView.activity, R.string.chat_upload_imageIMG_FAILED, Toast.LENGTH_SHORT).show()
                }
            }
            3 -> {
                // 拍照
                inputView.getPageTracker()?.trackClicked(inputView.context, "camera") {
                    model.prepareCameraTrack()
                }
                // Same session and result rule as the album branch.
                if (model.hasSessionId()) {
                    model.runInScope {
                        val result = inputView.prepareCameraUpload(model)
                        if (result) {
                            model.initialize()
                        }
                    }
                } else {
                    Toast.makeText(inputView.activity, R.string.chat_upload_imageIMG_FAILED, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // 定位
                inputView.getPageTracker()?.trackClicked(inputView.context, "location") {
                    model.prepareLocationTrack()
                }
                // Location, unlike album and camera, does not check for a session id.
                model.runInScope {
                    inputView.prepareLocationUpload(model)
                    model.location()
                }
            }
        }
    }



}
