/*
 * Runs the entry screen that reads share parameters from the launching intent and passes them to
 * ShareModel.prepareShare. When no usable parameters arrive, it shows a toast and closes after one
 * second. Before reading the intent, onCreate sets the open transition, draws edge to edge with
 * system-bar padding, and calls ShareService.ensureInitialized with the application. Any error
 * while parsing the route counts as empty input. pageUTParams reads the same model, so its item
 * keys appear only if it is first evaluated after shareParams is set.
 */
package com.beldalix.fleamarket.common.share.share

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.share.ShareService
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyThread
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.share.SharePayload

class ShareActivity : BaseActivity() {

    /**
     * Created through the activity's ViewModelStore on first access, so onCreate and pageUTParams
     * use one instance.
     */
    private val modelLazy: Lazy<ShareModel> = lazy {
        androidx.lifecycle.ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[ShareModel::class.java]
    }

    @SuppressLint("StatusBarModeDiff")
    override fun onCreate(savedInstanceState: Bundle?) {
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
        setContentView(R.layout.activity_share)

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

        // Runs on every creation, before the model starts preparing the share.
        ShareService.ensureInitialized(applicationContext as Application)

        val model = modelLazy.value
        // runCatching turns any exception from queryOf into null, so a link that cannot be parsed
        // takes the same branch as a missing one.
        val json = kotlin.runCatching {
            moduleCenter.router().queryOf(intent)
        }.getOrNull()
        // A null result and an empty map both lead to the error branch.
        if (json != null && !json.isEmpty()) {
            DebugLogger.log("ShareDebug", false) {
                "path: ${intent.data?.path}"
            }
            model.shareParams = SharePayload(json)
            // Only preparation starts here; this branch does not finish the activity itself.
            model.runInScope {
                model.prepareShare(this@ShareActivity)
            }
        } else {
            DebugLogger.log("ShareException", true) {
                "path: ${intent.data?.path}"
            }
            EasyThread.runOnMainThread {
                // Because the coroutine is tied to the activity's lifecycle, it is cancelled if
                // the activity is destroyed during the 1000 ms wait, and then the delayed finish
                // never runs.
                lifecycleScope.launch {
                    Toast.makeText(
                        this@ShareActivity,
                        "链接内容为空",
                        Toast.LENGTH_SHORT
                    ).show()
                    delay(1000)
                    finish()
                }
            }
        }
    }

    /**
     * Every finish closes with the slide-down animation, whether it comes from the empty-link path
     * or elsewhere.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_not_slide_down, R.anim.anim_not_slide_down)
    }

    override val pageUTParams by lazy {
        PageSpmInfo(
            "PageGF_SharingList",
            "30137038",
            buildMap {
                // The item id is written twice, under "itemId" and "itemid", with the same value;
                // seller is the item's owner id.
                modelLazy.value.shareParams?.shareContent?.item?.let {
                    this["itemId"] = it.itemId.toString()
                    this["itemid"] = it.itemId.toString()
                    this["seller"] = it.userId.toString()
                }
                moduleCenter.userCenter().userInfo?.id?.let {
                    this["sharer"] = it
                }
            }
        )
    }
}
