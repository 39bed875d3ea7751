/*
 * Builds a profile screen with an avatar image, a nickname field and a confirm button, driven by
 * the shared LoginModel and host activity. onCreateView inflates the layout and, only on a fresh
 * creation, binds model LiveData to views: insets become padding, each ProcessHandle from
 * scaffoldState loads the avatar and starts one collector of its upload steps, authKeyState sets
 * the confirm text colour, and the keyboard watcher resizes two gap views. The single uploadJob
 * field is shared between successive handles. submitProfile finishes the activity on a successful
 * model confirmation and otherwise restores the hint and shows an error toast.
 */
package com.beldalix.fleamarket.login

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.ui.listener.LayoutChangeHandler
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.image.loadSmall
import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.multimedia.scaffold.DoneState
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.multimedia.scaffold.RetryState
import com.beldalix.boost.multimedia.scaffold.SubtitleText
import com.beldalix.boost.multimedia.scaffold.TitleText
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.EasyLayout
import androidx.core.graphics.Insets
import kotlinx.coroutines.Job

class ProfileFragment : LoginBaseFragment() {

    /**
     * Lazy, so the channel is read once on first access. For example, "google" gives loginChannel
     * 2, "phone" gives 3, and any other value, including null when there is no host activity or
     * login info, gives 0.
     */
    override val pageUTParams: StatusCodes by lazy {
        val channel = hostActivity?.moduleCenter()?.user?.loginInfo?.channel
        val loginChannel = when (channel) {
            "google" -> 2
            "phone" -> 3
            else -> 0
        }
        PageSpmInfo(
            "PageGF_LoginSuccess",
            "29456543",
            mapOf(
                "loginChannel" to "$loginChannel",
            ),
        )
    }

    // 输入昵称的埋点只触发一次
    val utOnceWhenInputNick by lazy {
        trackClick("nameChange", null)
    }

    /**
     * Collector of the current handle's "ImageUpload" steps. It is cancelled before each new
     * scaffoldState value so that only one collector updates the shared avatar views.
     */
    private var uploadJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_login_profile, container, false)
        val act = hostActivity ?: return view
        val model = model ?: return view
        // On recreation from saved state, the view is returned with no observers or listeners
        // attached.
        if (savedInstanceState != null) return view

        // Observers here use the activity as lifecycle owner, so they stay registered for the
        // activity's lifetime rather than the fragment view's.
        model.loginResultState.observe(act, Observer<Insets?> { config ->
            config?.let {
                view.setPadding(it.left, it.top, it.right, it.bottom)
            }
        })
        view.findViewById<View>(R.id.toolbar_left)
            .setOnClickListener(LoginClickListener(model, act, 1))

        val back = view.findViewById<View>(R.id.root_cnb)
        back.setOnClickListener(LoginClickListener(model, act, 2))
        view.findViewById<View>(R.id.welcome).setOnClickListener(LoginClickListener(model, act, 3))

        val avatar = view.findViewById<ImageView>(R.id.img_avatar)
        val progressBar = view.findViewById<CircularProgressIndicator>(R.id.user_img_pb)
            .apply {
                setIndicatorColor(act.getColor(R.color.editTextcolor))
                trackColor = Color.WHITE
            }
        val uploadFailed = view.findViewById<ImageView>(R.id.img_edit)
        model.scaffoldState.observe(act, Observer<ProcessHandle?> { handle ->
            trackClick("photoChange", null)
            uploadJob?.cancel()
            if (handle != null) {
                // The first sample must be an ImageSample or absent. With no samples the uri is
                // null and the ProfileAvatarRequest placeholder and error drawable apply; any
                // other sample type throws ClassCastException.
                val image = handle.samples.firstOrNull() as ImageSample?
                avatar.loadSmall(image?.uri, ProfileAvatarRequest)
                // 点击上传失败图标时重新上传
                uploadFailed.setOnClickListener {
                    // Retries the handle captured by this emission. A later handle replaces this
                    // listener.
                    model.runInScope { handle.retry("ImageUpload", act, null) }
                }
                uploadJob = model.runOnUI {
                    val multi = handle.stepFlow("ImageUpload")
                    multi.collect { state ->
                        // Title or subtitle shows the retry image; a retry shows the indicator
                        // with the attempt count as progress; done hides both.
                        when (state) {
                            is DoneState -> {
                                // The job cancels itself from inside its own collector, so
                                // collection ends after DoneState. States not matched below leave
                                // both views unchanged.
                                uploadJob?.cancel()
                                uploadFailed.visibility = View.GONE
                                progressBar.visibility = View.GONE
                            }
                            is TitleText, is SubtitleText -> {
                                uploadFailed.visibility = View.VISIBLE
                                progressBar.visibility = View.GONE
                            }
                            is RetryState -> {
                                uploadFailed.visibility = View.GONE
                                progressBar.visibility = View.VISIBLE
                                progressBar.progress = state.attempt
                            }
                        }
                    }
                }
            }
        })

        val inputContainer = view.findViewById<View>(R.id.input_nickname_cnb)
        val nickNameInput = view.findViewById<EditText>(R.id.input_nickname)
            .apply {
                maxLines = 1
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
            }
        val nickNameClear = view.findViewById<ImageView>(R.id.name_clear).apply {
            setOnClickListener(CloseOrClearClickListener(nickNameInput, 1))
        }
        nickNameInput.addTextChangedListener(NickInputWatcher(nickNameInput, nickNameClear, this, act, model))
        nickNameInput.onFocusChangeListener = EditTextFocusListener(nickNameInput)
        nickNameInput.setOnEditorActionListener(EditorActionKeyboardListener(act))
        inputContainer.setOnClickListener(
            ActionClickListener(
                this, nickNameInput, 1
            )
        )
        val authKeyState = model.authKeyState
        // Resetting to an empty string before observing makes the first delivered value paint the
        // text gray.
        authKeyState.value = ""
        val start = view.findViewById<TextView>(R.id.input_auth_key)
        authKeyState.observe(act) { txt ->
            if (!txt.isNullOrEmpty()) start.setTextColor(Color.BLACK) else start.setTextColor(Color.GRAY)
        }
        val confirm = view.findViewById<View>(R.id.b_register_btn)
        val m = ChangeCountryOrStartClickListener(nickNameInput, this, act, model, start)
        confirm.setOnClickListener(m)

        val titleGap = view.findViewById<View>(R.id.title_gap)
        val bottomGap = view.findViewById<View>(R.id.empty)
        // 根据软键盘的显示状态调整标题和底部的留白
        val watcher = EasyLayout.getSoftKeyboardWatcher(act)
        watcher.first.observe(act) { isShow ->
            if (isShow == true) {
                // For example, with watcher.third at 600, confirm height 120, confirm margins 16
                // and 24, and an input bottom margin of 20, the result is 600 − 120 − 16 − 24 − 20
                // + 8 = 428. A non-Int value counts as 0, and missing margin params count as 0.
                val headShow = (watcher.third.value as? Int ?: 0) - confirm.height -
                    ((confirm.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) -
                    ((confirm.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) -
                    ((inputContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + 8
                // When the result is 0 or less, bottomGap keeps whatever height it had before.
                if (headShow > 0) bottomGap.layoutParams.height = headShow
                titleGap.layoutParams.height = 0
            } else {
                // Converts 20 dp to pixels. At 480 dpi this is 480 / 160 × 20 = 60 px.
                titleGap.layoutParams.height = (act.resources.displayMetrics.densityDpi / 160f * 20f).toInt()
                bottomGap.layoutParams.height = 0
            }
            bottomGap.requestLayout()
        }
        // 拦截返回键，转为点击返回按钮
        (act as BaseActivity).addBackPressedHandler(0) installHandler@{
            // Returning false leaves the back press unconsumed while the fragment is hidden.
            // Otherwise it runs the same LoginClickListener as a tap on root_cnb and consumes the
            // press.
            if (isHidden) return@installHandler false
            back.performClick()
            true
        }
        view.addOnLayoutChangeListener(LayoutChangeHandler(2, nickNameInput, this))
        return view
    }

    /**
     * This is a suspend function, so it must be called from a coroutine. A true result from
     * profileConfirm closes the whole host activity, not just this fragment.
     */
    internal suspend fun submitProfile(model: LoginModel, act: AppCompatActivity, start: TextView) {
        if (model.profileConfirm(act)) {
            act.finish()
        } else {
            start.text = getString(R.string.nickname_hint_new)
            Toast.makeText(act, R.string.instruction_default_error, Toast.LENGTH_SHORT).show()
        }
    }

    companion object
}
