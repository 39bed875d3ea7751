/*
 * Inflates a chat input bar and, once onChatAction binds it to a ChatModel, drives its keyboard
 * and panels from the model's inputIntent LiveData. Clicks, focus, editor actions and keyboard
 * visibility feed back into the model through changeInputIntent, and onEmojiClick turns each
 * intent into IME and panel visibility. Keyboard height from EasyLayout sizes the panel container,
 * so a panel takes the keyboard's place at the same height. Photo, camera and location entries run
 * as suspend calls in the model's scope, and some of them reset the intent to Idle afterwards. The
 * init block only looks up views, so onChatAction must run before the bar reacts to anything.
 */
package com.beldalix.fleamarket.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.multimedia.EasyMedia
import com.beldalix.boost.multimedia.camera.EasyCamera
import com.beldalix.core.util.toRunner
import com.beldalix.boost.base.trackClick
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import com.beldalix.boost.open2
import com.beldalix.core.ibasics.ResultCode
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.markView
import com.beldalix.fleamarket.R

/** 输入框控件：处理文本输入与表情/更多面板切换 */
class HumanChatInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs, 0, 0), ChatActionListener {

    /**
     * The cast throws ClassCastException unless the view is inflated with an AppCompatActivity
     * context. That activity serves as both Context and LifecycleOwner for every observer below.
     */
    val act: AppCompatActivity = context as AppCompatActivity

    internal val editText: ChatEditText
    private val emojiPanel: View
    private val panelContainer: View
    private val toggleIcon: ImageView

    private val photoButton: View
    private val albumButton: View
    private val cameraButton: View

    internal val attachButton: ImageView
    private val mediaPanel: View
    private val mediaList: RecyclerView

    init {
        val rootView = inflate(context, R.layout.layout_chat_input, this)
        editText = rootView.findViewById(R.id.edit_text)
        editText.markView()
        emojiPanel = rootView.findViewById(R.id.emoji_panel)
        panelContainer = rootView.findViewById(R.id.panel_container)
        toggleIcon = rootView.findViewById(R.id.toggle_panel_icon)

        photoButton = rootView.findViewById(R.id.photo_button)
        albumButton = rootView.findViewById(R.id.album_button)
        cameraButton = rootView.findViewById(R.id.camera_button)

        attachButton = rootView.findViewById(R.id.attach_button)
        mediaPanel = rootView.findViewById(R.id.media_panel)
        mediaList = rootView.findViewById(R.id.media_list)
    }

    companion object {
        /**
         * Passed as the flags argument to showSoftInput and hideSoftInputFromWindow, where 0 means
         * no flags.
         */
        const val DEFAULT_MODE = 0

        /** 收起键盘并清理焦点 */
        fun hideKeyboard(view: HumanChatInputView) {
            val editText = view.editText
            // Focus is dropped before hiding. The window token comes from the edit text, so the
            // hide only acts while that view is attached.
            editText.clearFocus()
            val imm = view.act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, DEFAULT_MODE)
        }
    }

    /** 绑定输入框与发送逻辑 */
    override fun onChatAction(chatModel: ChatModel, hub: ControllerHub) {
        // LiveData also delivers the current value when observing starts, so the panels match the
        // model's intent immediately.
        chatModel.inputIntent.observe(act) {
            onEmojiClick(chatModel, it)
        }

        editText.onFocusChangeListener = InputFocusListener(1, this, chatModel)
        // The attach button and the toggle icon share HumanChatInputClickListener through
        // different constructors.
        attachButton.setOnClickListener(HumanChatInputClickListener(this, chatModel, 0))
        toggleIcon.setOnClickListener(HumanChatInputClickListener(chatModel, this))

        // 第三项为键盘高度，用于设定面板高度
        val keyboardWatcher = EasyLayout.getSoftKeyboardWatcher(act)
        // The casts assume the watcher's first and third members are MutableLiveData for
        // visibility and height.
        val visibilityLiveData = keyboardWatcher.first as MutableLiveData<Boolean?>
        val heightLiveData = keyboardWatcher.third as MutableLiveData<Int?>
        heightLiveData.observe(act) {
            // Null or non-positive heights are ignored, so the container keeps the last real
            // keyboard height. For example, if the keyboard reported 820 and then reports 0 on
            // hiding, a panel opened next still gets 820.
            if (it == null || it <= 0) return@observe
            // Comparing against the current height avoids requesting a layout pass when nothing
            // changed.
            if (panelContainer.height != it) {
                panelContainer.layoutParams.height = it
                panelContainer.requestLayout()
            }
        }

        visibilityLiveData.observe(act) {
            // A hidden keyboard falls back to Idle unless the intent is Extends or Emoji. Those
            // branches hide the keyboard themselves, and without this check the panel they just
            // opened would collapse at once.
            if (it == true || chatModel.inputIntent.value == InputIntent.Extends || chatModel.inputIntent.value == InputIntent.Emoji)
                return@observe
            chatModel.changeInputIntent(act, InputIntent.Idle)
        }

        editText.addTextChangedListener(SendButtonTextWatcher(this))

        editText.setOnEditorActionListener(InputEditorActionListener(1, this, chatModel))

        // 相册、拍照、位置入口
        photoButton.setOnClickListener {
            // Tracks "photo" with the session parameters, then opens the media picker.
            it.trackClick("photo", PhotoUtClick(chatModel))
            chatModel.runInScope { pickPhotos(chatModel) }
        }
        // This button tracks "camera" and runs takePhoto.
        albumButton.setOnClickListener {
            it.trackClick("camera", CameraUtClick(chatModel))
            chatModel.runInScope { takePhoto(chatModel) }
        }
        // This button tracks "location" and runs pickLocation.
        cameraButton.setOnClickListener {
            it.trackClick("location", LocationUtClick(chatModel))
            chatModel.runInScope { pickLocation(chatModel) }
        }

        // 表情包列表
        mediaList.layoutManager = GridLayoutManager(act, 8)
        // Eight-column grid; the callback receives the chosen item's string.
        mediaList.adapter = GridAdapter(act, Emojis.items) {
            val start = editText.selectionStart
            val end = editText.selectionEnd
            // A selection of -1 means the field has no cursor, so the item is appended.
            if (start == -1 || end == -1) {
                // 没有光标位置，追加到末尾
                val text = editText.text
                editText.setText(text.toString() + it)
            } else {
                // 替换光标所在的选区
                val text = editText.text!!
                text.replace(start, end, it)
                // setText resets the cursor, so it is moved to just after the insert. For example,
                // with text "hi", cursor 1..1 and an item of length 2, the text becomes h+item+i
                // and the cursor lands at 3.
                editText.setText(text)
                editText.setSelection(start + it.length)
            }
        }

        // Tied to the host page's lifecycle. On each session id, the peer name is fetched in the
        // model's scope and written into the field on the UI thread, with the cursor at the end. A
        // null name leaves the field untouched.
        chatModel.sessionId.observe(findHostPage(this)) {
            chatModel.runInScope {
                val peerName = chatModel.fetchPeerName() ?: return@runInScope
                chatModel.runOnUI {
                    editText.setText(peerName)
                    editText.setSelection(peerName.length)
                }
            }
        }

        act.lifecycle.addObserver(InputStopObserver(1, this, chatModel))
    }

    private fun onEmojiClick(chatModel: ChatModel, mode: InputIntent?) {
        // Text shows the IME with both panels gone. Extends shows emojiPanel, and Emoji shows
        // mediaPanel (the grid) with a keyboard icon. Idle, null or any other value hides the
        // keyboard and the whole container.
        when (mode) {
            InputIntent.Text -> {
                editText.requestFocus()
                // 通过 IME 显示键盘
                val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editText, DEFAULT_MODE)
                panelContainer.visibility = View.VISIBLE
                emojiPanel.visibility = View.GONE
                mediaPanel.visibility = View.GONE
                toggleIcon.setImageResource(R.drawable.ic_emoji_24px)
            }
            InputIntent.Extends -> {
                hideKeyboard(this)
                panelContainer.visibility = View.VISIBLE
                emojiPanel.visibility = View.VISIBLE
                mediaPanel.visibility = View.GONE
                toggleIcon.setImageResource(R.drawable.ic_emoji_24px)
            }
            InputIntent.Emoji -> {
                hideKeyboard(this)
                panelContainer.visibility = View.VISIBLE
                emojiPanel.visibility = View.GONE
                mediaPanel.visibility = View.VISIBLE
                toggleIcon.setImageResource(R.drawable.ic_keyboard_24px)
            }
            else -> {
                hideKeyboard(this)
                panelContainer.visibility = View.GONE
                emojiPanel.visibility = View.GONE
                mediaPanel.visibility = View.GONE
                toggleIcon.setImageResource(R.drawable.ic_emoji_24px)
            }
        }
    }

    fun sendText(chatModel: ChatModel, text: String) {
        // With no session a toast is shown and the typed text stays, because clearing happens only
        // after this check.
        if (!chatModel.hasSessionId()) {
            Toast.makeText(act, R.string.fleamarket_chat_connecting_to_see, Toast.LENGTH_SHORT).show()
            return
        }

        // The field is cleared before the debug check, so consumed debug commands are cleared too.
        editText.setText("")

        // 优先处理调试命令，其它内容走消息发送
        if (appEnv(act).isDebuggable) {
            // In debuggable builds chatDebuger sees the text first; a true result means it was
            // consumed and no message is sent.
            if (chatModel.chatDebuger.onInput(text)) return
        }

        // The session is observed on a runner from the app-wide coroutine scope, then the text is
        // sent in the model's scope.
        chatModel.observeSession(appEnv(act).coroutineScope.toRunner())
        chatModel.runInScope { chatModel.sendTextMsg(act, text) }
    }

    private suspend fun pickPhotos(chatModel: ChatModel) {
        // A null selection returns early, so the intent and its panel are left as they were.
        val selected =
            EasyMedia.select(act, fullImageNeed = false, captureNeed = false)
                ?: return
        chatModel.submitPhotos(selected)
        chatModel.changeInputIntent(act, InputIntent.Idle)
    }

    private suspend fun takePhoto(chatModel: ChatModel) {
        val result = EasyCamera.takePicture(act)
        // If nothing was captured or no media came back, the intent is left unchanged.
        if (!result.isCaptured) return
        val image = result.media ?: return
        chatModel.submitPhotos(listOf(image))
        chatModel.changeInputIntent(act, InputIntent.Idle)
    }

    private suspend fun pickLocation(chatModel: ChatModel) {
        // The result value is read as JSON of the form
        // {"data":{"latitude","longitude","placeId","placeName","areaName"}}.
        val result = act.open2(
            "beldalix://addressMap",
            opt = mapOf("transparent" to true))
        if (result.code == ResultCode.Success && result.value != null) {
            val bundle = JSON.parseObject(result.value.toString())
            val data = bundle?.getJSONObject("data")
            val latitude = data?.getDouble("latitude")
            val longitude = data?.getDouble("longitude")
            val placeId = data?.getString("placeId")
            val placeName = data?.getString("placeName")
            val areaName = data?.getString("areaName")

            // A location is sent only when both coordinates are present; the place fields may be
            // null.
            if (latitude != null && longitude != null) {
                chatModel.sendLocationAction(null, act, LocationDesc(
                    latitude,
                    longitude,
                    placeId,
                    placeName,
                    areaName
                ))
            }
        }
        // Unlike the photo paths, this resets to Idle even when the map was cancelled or failed.
        chatModel.changeInputIntent(act, InputIntent.Idle)
    }

    /**
     * Adds sessionId to the tracking map when known, and "prepared" as "true" or "false". The
     * camera and location builders below write the same keys.
     */
    private class PhotoUtClick(private val chatModel: ChatModel): (MutableMap<String, String>) -> Unit {
        override fun invoke(ut: MutableMap<String, String>) {
            (chatModel.sessionId.value)?.let {
                ut["sessionId"] = it
            }
            ut["prepared"] = chatModel.hasSessionId().toString()
        }

    }

    private class CameraUtClick(private val chatModel: ChatModel) : (MutableMap<String, String>) -> Unit {
        override fun invoke(ut: MutableMap<String, String>) {
            (chatModel.sessionId.value)?.let {
                ut["sessionId"] = it
            }
            ut["prepared"] = chatModel.hasSessionId().toString()
        }
    }

    private class LocationUtClick(private val chatModel: ChatModel): (MutableMap<String, String>) -> Unit {
        override fun invoke(ut: MutableMap<String, String>) {
            (chatModel.sessionId.value)?.let {
                ut["sessionId"] = it
            }
            ut["prepared"] = chatModel.hasSessionId().toString()
        }
    }
}
