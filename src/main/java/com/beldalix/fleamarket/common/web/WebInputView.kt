/*
 * Builds a full-screen text-and-media input panel and binds it to WebInputModel. init only
 * inflates and looks up views. onAttachedToWindow wires the listeners, observers, image gallery
 * and emoji grid, then sets the intent to Text. The intent LiveData is the shared state: clicks,
 * focus and keyboard visibility change it, and observeIntent reacts by toggling the emoji panel
 * and hiding the keyboard. send checks the uploads, builds an InputInfo and passes it to
 * dismissCallback.
 */
package com.beldalix.fleamarket.common.web

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.modular.UnitView
import com.beldalix.boost.multimedia.scaffold.DoneState
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.EasyLayout
import androidx.lifecycle.LiveData
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.fleamarket.chat.Emojis

class WebInputView(
    context: Context,
    val dismissCallback: (InputInfo) -> Unit
) : UnitView(context, null, 0, 0) {

    /**
     * The context must be an AppCompatActivity, or construction throws ClassCastException.
     */
    val act: AppCompatActivity = context as AppCompatActivity
    val titleView: View
    val editText: EditText
    val contentFrame: View
    val imageGallery: InputHorizontalImageGallery
    val imageSection: View
    val closeButton: View
    val cameraButton: View
    val galleryButton: View
    val albumView: View
    val extendButton: ImageView
    val sendButton: View
    val emojiButton: ImageView
    val emojiPanel: View
    val recyclerView: RecyclerView
    private var layoutListener: View.OnLayoutChangeListener? = null

    /**
     * Created on first access, so the model is not built in init.
     */
    override val unitModel: WebInputModel by lazy(WebInputModelFactory(this))

    companion object {

        @JvmStatic val DEFAULT_INDEX: Int = 0

        @JvmStatic fun hideKeyboard(view: WebInputView) {
            val imm = view.act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val editText = view.editText
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
            editText.clearFocus()
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        setOnClickListener {   /* absorb clicks */
        }
        // Inflates into this view, so every lookup below searches this panel's own hierarchy.
        val rootView = inflate(context, 2131558767, this)
        titleView = rootView.findViewById(2131362373)
        editText = rootView.findViewById(2131362374)
        contentFrame = rootView.findViewById(2131362641)
        imageGallery = rootView.findViewById(2131362384)
        imageSection = rootView.findViewById(2131362379)
        closeButton = rootView.findViewById(2131361984)
        cameraButton = rootView.findViewById(2131362377)
        galleryButton = rootView.findViewById(2131362376)
        albumView = rootView.findViewById(2131362378)
        extendButton = rootView.findViewById(2131362380)
        sendButton = rootView.findViewById(2131362809)
        emojiButton = rootView.findViewById(2131362184)
        emojiPanel = rootView.findViewById(2131362375)
        recyclerView = rootView.findViewById(2131362183)

    }

    /**
     * Asks for the keyboard immediately and again 250 ms later through ShowKeyboardRunnable,
     * because the first request can come before the field is ready to take input.
     */
    fun showKeyboard() {
        val editText = editText
        editText.requestFocus()
        val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        editText.postDelayed(ShowKeyboardRunnable(
            this,
            imm
        ), 250L)
    }

    /**
     * Nothing is dismissed unless every attached image is in DoneState for the upload key. One
     * unfinished image shows a toast and returns early.
     */
    fun send(model: WebInputModel, text: String) {
        val images = model.images.value ?: emptyList()
        if (images.isNotEmpty()) {
            for (k in images) {
                val key = model.getUploadUrl()!!
                val asset = k.getState(key)
                if (asset !is DoneState) {
                    Toast.makeText(act, 2131820842, Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }
        val list = model.images.value
        // A null image list gives null images in InputInfo, and an empty list gives an empty
        // ArrayList.
        val finalImages = if (list != null) ArrayList<InputImage>() else null
        list?.forEach { k ->
            val image = k.itemSample
            // Handles without an itemSample are dropped. For example, three handles where one has
            // no sample produce two InputImage entries.
            val r = if (image != null) {
                InputImage(
                    id = image.id,
                    url = image.format!!,
                    width = image.width ?: 0,
                    height = image.height ?: 0
                )
            } else null
            if (r != null) {
                finalImages?.add(r)
            }
        }

        val info = InputInfo(text, null, finalImages, null)
        dismissCallback(info)
        AppLogger.d("WebInput", false) {
            "send:${info}"
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val model = unitModel
        // Apply system bar insets
        ViewCompat.getRootWindowInsets(this)?.getInsets(WindowInsetsCompat.Type.systemBars())?.let { insets ->
            setPadding(insets.left, 0, insets.right, insets.bottom)
        }

        // Re-show the keyboard on layout changes while in text mode
        layoutListener?.let { contentFrame.removeOnLayoutChangeListener(it) }
        val newLayoutListener = LayoutChangeListener(
            model,
            this
        )
        layoutListener = newLayoutListener
        contentFrame.addOnLayoutChangeListener(newLayoutListener)

        model.intent.observe(this, ::observeIntent)

        // Focusing the input switches to text mode
        editText.onFocusChangeListener = FocusChangeListener(
            model,
            this
        )

        sendButton.setOnClickListener(ClickListener(model, this))
        extendButton.setOnClickListener(ClickListener(model, this, 1))
        emojiButton.setOnClickListener(ClickListener(model, this, 2))

        // Soft keyboard state
        val keyboardWatcher = EasyLayout.getSoftKeyboardWatcher(act)
        // A keyboard that becomes visible forces Text intent. The reported height sizes the emoji
        // panel.
        keyboardWatcher.first.observe(this) { showKeyboardHeight(it as Boolean?) }
        keyboardWatcher.second.observe(this) { adjustKeyboard(it as Int?) }

        editText.addTextChangedListener(PendingTextWatcher(model, this))

        // Combine image and pending changes
        val buttonResults = MainThreadMediator<Any?>()
        @Suppress("UNCHECKED_CAST")
        buttonResults.addSource(model.images as LiveData<Any?>) { value ->
            buttonResults.value = value
        }
        buttonResults.addSource(model.pending) { value ->
            buttonResults.value = value
        }
        buttonResults.observe(this, ::onSendButtonResults)

        editText.setOnEditorActionListener(EditorActionListener(
            model,
            this
        ))

        cameraButton.setOnClickListener(ClickListener(model, this, 3))
        imageGallery.imageAdapter = ImageAdapter(
            act,
            model
        )
        val imRecyclerView = imageGallery.recyclerView

        imRecyclerView.adapter = imageGallery.imageAdapter
        // Lets the user drag to reorder attached images, with the callback given the gallery and
        // the model.
        val helper = ItemTouchHelper(InputImageReorderCallback(
            imageGallery,
            model
        ))
        helper.attachToRecyclerView(imRecyclerView)
        model.images.observe(this, ::observeImages)


        galleryButton.setOnClickListener(ClickListener(model, this, 4))

        // The emoji grid shows 8 columns per row.
        val layoutManager = GridLayoutManager(act, 8)
        recyclerView.layoutManager = layoutManager

        // Populate with the default emojis
        val allEmojisList = Emojis.items
        val adapter = GridAdapter(
            act,
            allEmojisList
        ) { emoji ->
            editText.append(emoji)
        }

        recyclerView.adapter = adapter

        // Preset content takes priority: when content is non-null, the hint is not applied.
        val content = model.inputInfo?.content
        if (content != null) {
            editText.setText(content)
        }
        else if (model.inputInfo?.hint != null) {
            editText.hint = model.inputInfo?.hint!!
        }
        // Preset images are loaded inside the model's scope, so they can arrive after attach
        // returns.
        val preset = model.inputInfo?.images
        if (preset != null) {
            model.runInScope {
                model.presetImages(act, preset)
            }
        }
        // Setting Text last makes the layout listener and observeIntent treat the panel as in
        // typing mode from the start.
        model.changeIntent(
            act,
            InputIntent.Text
        )
    }

    /**
     * Every intent other than Text, Idle included, hides the keyboard. Only Emoji shows the emoji
     * panel.
     */
    private fun observeIntent(intent: InputIntent?) {
        emojiPanel.visibility = if (intent == InputIntent.Emoji) View.VISIBLE else View.GONE
        if (intent != InputIntent.Text) {
            hideKeyboard(this)
        }
    }

    /**
     * Only a visible keyboard in a non-Text intent triggers a change, so an Emoji or Extends panel
     * gives way when the keyboard opens.
     */
    private fun showKeyboardHeight(shown: Boolean?) {
        if (shown == true && unitModel.intent.value != InputIntent.Text) {
            unitModel.changeIntent(act, InputIntent.Text)
        }
    }

    /**
     * Null or zero heights are ignored, so the panel keeps the last known keyboard height after
     * the keyboard closes.
     */
    private fun adjustKeyboard(height: Int?) {
        if (height != null && height > 0) {
            emojiPanel.layoutParams = emojiPanel.layoutParams.also { it.height = height }
        }
    }

    /**
     * Enabled when there is text or at least one image. For example, empty text with a null image
     * list disables the button, and empty text with one image enables it.
     */
    private fun onSendButtonResults(value: Any?) {
        sendButton.isEnabled = editText.text.isNotEmpty() || !unitModel.images.value.isNullOrEmpty()
    }

    /**
     * The gallery is hidden for a null or empty list.
     */
    private fun observeImages(images: List<ProcessHandle>?) {
        imageGallery.visibility = if (images.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
