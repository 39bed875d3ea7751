/*
 * Runs a screen that shows a bottom sheet for sending a share and then closes itself. onCreate
 * sets the open transition and draws edge to edge with system-bar padding. It then copies the
 * router query map from the intent into the SendShareModel, and calls showAndFinish, which
 * finishes the activity after the sheet call returns. pageUTParams reads the same model instance,
 * so it only sees the share item if it is first read after onCreate has filled shareParams.
 */
package com.beldalix.fleamarket.common.share.sendShare

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.moduleCenter
import app.share.SharePayload

class SendShareActivity : BaseActivity() {

    /**
     * Created on first access through the activity's ViewModelStore, so onCreate and pageUTParams
     * share one instance that survives configuration changes.
     */
    private val modelLazy: Lazy<SendShareModel> = lazy {
        androidx.lifecycle.ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[SendShareModel::class.java]
    }

    @SuppressLint("StatusBarModeDiff")
    override fun onCreate(savedInstanceState: Bundle?) {
        // From API 34 the open animation is set with overrideActivityTransition; older levels turn
        // the open animation off instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_OPEN,
                R.anim.anim_not_slide_up,
                R.anim.anim_not_slide_up
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_send_share)

        // Edge-to-edge lets content draw behind the system bars, so the root is padded by their
        // insets; the insets are returned as they came, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.root)) { view, insets ->
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).let { systemBars ->
                view.updatePadding(
                    left = systemBars.left,
                    top = systemBars.top,
                    right = systemBars.right,
                    bottom = systemBars.bottom
                )
            }
            insets
        }

        val model = modelLazy.value
        val json = moduleCenter.router().queryOf(intent)
        if (json != null) {
            // Each profile field is copied only when its value is a String; any other type leaves
            // the model's previous value, which is null on a fresh model.
            model.shareParams = SharePayload(json)
            (json["userId"] as? String)?.let { model.userId = it }
            (json["nickname"] as? String)?.let { model.nickname = it }
            (json["avatarUrl"] as? String)?.let { model.avatarUrl = it }
            // sessionId may arrive either as a number or as its string form
            when (val session = json["sessionId"]) {
                is Long -> model.sessionId = session
                is String -> model.sessionId = session.toLong()
            }
        }
        // showAndFinish is a suspend function, so it is started through the model's runInScope
        // instead of being called directly.
        model.runInScope {
            model.showAndFinish(this@SendShareActivity)
        }
    }

    /**
     * Every finish, including the one made by showAndFinish, closes with the slide-down animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_not_slide_down, R.anim.anim_not_slide_down)
    }

    /**
     * This map is built only once, on first read; if that read comes before onCreate sets
     * shareParams, it has no itemId or seller keys, and sharer is added only when a user id is
     * present.
     */
    override val pageUTParams by lazy {
        PageSpmInfo(
            "PageGF_SharingConfirm",
            "30137041",
            buildMap {
                modelLazy.value.shareParams?.shareContent?.item?.let {
                    this["itemId"] = it.itemId.toString()
                    this["seller"] = it.userId.toString()
                }
                moduleCenter.userCenter().userInfo?.id?.let { id ->
                    this["sharer"] = id
                }
            }
        )
    }
}
