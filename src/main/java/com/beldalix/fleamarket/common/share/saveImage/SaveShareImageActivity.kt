/*
 * Turns routed share parameters into a share card screen, captures the laid-out card as a bitmap
 * and saves it to the media store. onCreate parses the intent into a SharePayload, shows a
 * progress dialog and launches mainLoop in lifecycleScope. mainLoop fills the channel list and the
 * QR code, then attaches two layout listeners, hands each a CompletableDeferred, and waits for
 * both. After that, saveViewAsImage draws the card, and the result goes into shareBitmap. The
 * progress callback is invoked when mainLoop calls its completion handler, or directly when
 * building the link fails.
 */
package com.beldalix.fleamarket.common.share.saveImage

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.multimedia.EasyMediaStore
import com.beldalix.boost.share.SocialMedia
import com.beldalix.boost.widget.QRView
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.util.DebugLogger as LogUtils
import com.beldalix.core.util.EasyPermission
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.common.share.ShareManager
import com.beldalix.fleamarket.common.share.SpacingItemDecoration
import com.beldalix.fleamarket.common.share.share.ChannelAdapter
import com.beldalix.fleamarket.common.share.share.ShareAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.share.SharePayload

class SaveShareImageActivity : BaseActivity() {

    /**
     * Set by mainLoop only after capture. It stays null before then, if the QR link fails, or if
     * storage permission is denied below SDK 29.
     */
    internal var shareBitmap: Bitmap? = null
    internal var shareInfo: SharePayload? = null
    /**
     * Callback returned by EasyDialog.showProgress. It is invoked once the flow ends or fails.
     */
    internal var progressDialog: (() -> Unit)? = null

    override val pageUTParams: PageSpmInfo
        get() = _pageUTParams

    /**
     * Lazy, so the map is built on first access and cached. If it is read before onCreate assigns
     * shareInfo, the item and seller keys are left out for good.
     */
    private val _pageUTParams: PageSpmInfo by lazy {
        val map: MutableMap<String, String> = mutableMapOf()
        shareInfo?.shareContent?.item?.let {
            map["itemId"] = it.itemId.toString()
            map["seller"] = it.userId.toString()
        }

        // The sharer key is added only when the account has a non-null id.
        val uuid = moduleCenter.accountService().userInfo?.id
        if (uuid != null) {
            map["sharer"] = uuid
        }
        return@lazy PageSpmInfo(
            "PageGF_SharingPic", "30137045", map
        )
    }

    override fun finish() {
        super.finish()
        // Uses fade_out for both halves of the closing transition, so the screen fades instead of
        // sliding.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both branches pass 0, 0, so the entry animation is off on every SDK level.
        if (Build.VERSION.SDK_INT >= 33) {
            overridePendingTransition(0, 0)
        } else {
            overridePendingTransition(0, 0)
        }
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()


        // Set the content view
        setContentView(R.layout.activity_share_to_save)
        // With edge-to-edge enabled, the root is padded by the system bar insets so content stays
        // clear of the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_view)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        //获取参数
        val shareParam = moduleCenter
            .router()
            .queryOf(intent)
        // With no routed parameters, no dialog is shown and mainLoop never runs; the empty layout
        // stays on screen.
        if (shareParam != null) {
            progressDialog = EasyDialog.showProgress(this, getString(R.string.share_status_sharing), true)

            shareInfo = SharePayload(shareParam)
            lifecycleScope.launch {
                val info = shareInfo ?: return@launch
                // The handler ignores the Throwable it receives and only invokes the progress
                // callback.
                mainLoop(info) { progressDialog?.invoke() }
            }
        }

    }

    /**
     * 主流程
     * */
    internal suspend fun mainLoop(shareInfo: SharePayload, completionHandler: (Throwable?) -> Unit) {
        val totalStartTime = System.currentTimeMillis()
        LogUtils.d("ShareModel", false) { "mainLoop started at: $totalStartTime" }

        // 可分享社交软件页面
        val shareTo = shareInfo.shareTo.socialMedia.orEmpty()
        // An empty or null socialMedia list hides the channel row entirely.
        if (shareTo.isNotEmpty()) {
            val channelAdapter = ShareAdapter(0,
                shareTo.mapNotNull {
                    return@mapNotNull when (it) {
                        SocialMedia.Facebook ->
                            ChannelAdapter.Channel("Facebook", R.drawable.share_facebook, FacebookShareAction(this, shareInfo))

                        SocialMedia.Instagram ->
                            ChannelAdapter.Channel("Instagram", R.drawable.share_instagram, InstagramShareAction(this, shareInfo))

                        SocialMedia.Whatsapp ->
                            ChannelAdapter.Channel("Whatsapp", R.drawable.share_whatsapp, WhatsappShareAction(this, shareInfo))

                        SocialMedia.Messenger ->
                            ChannelAdapter.Channel("Messenger", R.drawable.share_messenger, MessengerShareLauncher(this, shareInfo))

                        else -> null
                    }
                }
            )

            // Share Options
            findViewById<RecyclerView>(R.id.share_options).apply {
                adapter = channelAdapter
                // Converts 8 dp to pixels. For example, at densityDpi 480 the factor is 480 / 160
                // = 3, giving 24 px of spacing.
                val space = (8 * (this@SaveShareImageActivity.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
                addItemDecoration(SpacingItemDecoration(space))
            }

        } else {
            //若分享目标为空，则不显示分享目标列表
            findViewById<RecyclerView>(R.id.share_options).visibility = View.GONE
        }

        //主要视图
        val shardCard = findViewById<LinearLayout>(R.id.shareView)

        val card = findViewById<ShareCardView>(
            R.id.card_view
        )

        val cardRoot = card.card

        val qrView = cardRoot.findViewById<QRView>(R.id.qr_view)

        //准备采集部分数据
        val imageLoadDeferred = CompletableDeferred<Boolean>()
        // A mutable holder, so the layout listener can record the image-load start time.
        val imageLoadStartTime = Ref.LongRef()
        shardCard.addOnLayoutChangeListener(
            ShareCardLayoutListener(
                shardCard,
                card,
                shareInfo,
                this,
                imageLoadStartTime,
                imageLoadDeferred
            )
        )

        // Setting the QR content must succeed before layout is awaited. On failure, the dialog
        // callback runs on Main, the activity finishes, and completionHandler is never called.
        try {
            qrView.setContent(
                ShareManager.getShareLink(
                    this,
                    shareInfo.shareContent,
                    "Token"
                )
            )
        } catch (e: Exception) {
            LogUtils.d("ShareModel", false) { "mainLoop failed: ${e.message}" }
            withContext(Dispatchers.Main) {
                progressDialog?.invoke()
            }
            finish()
            return
        }

        // Completed through ShareLayoutListener. It is awaited below so the capture waits for
        // layout.
        val layoutDeferred = CompletableDeferred<Boolean>()
        val layoutStartTime = System.currentTimeMillis()
        LogUtils.d("ShareModel", false) { "layout started at: $layoutStartTime" }
        shardCard.viewTreeObserver.addOnGlobalLayoutListener(
            ShareLayoutListener(shardCard, layoutStartTime, layoutDeferred)
        )

        // From SDK 29 the save goes ahead without asking for WRITE_EXTERNAL_STORAGE. Below 29 the
        // permission is requested first.
        if (Build.VERSION.SDK_INT >= 29) {
            withContext(Dispatchers.Default) {
                // Both deferreds must complete before capture. Otherwise the card could still have
                // zero size or unloaded images.
                layoutDeferred.await()
                imageLoadDeferred.await()
                shareBitmap = saveViewAsImage(shardCard)
                // 记录流程结束时间和总耗时
                val totalDuration = System.currentTimeMillis() - totalStartTime
                LogUtils.d("ShareModel", false) {
                    "mainLoop completed, total duration: ${totalDuration}ms"
                }
                completionHandler(null)
            }
            return
        }

        val granted = EasyPermission.requestPermissions(
            this,
            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
        )?.success == true
        if (!granted) {
            // On denial, the handler is called with null and shareBitmap stays unset.
            completionHandler(null)
            return
        }

        // Same await-capture-report sequence as the SDK 29 branch.
        withContext(Dispatchers.Default) {
            layoutDeferred.await()
            imageLoadDeferred.await()
            shareBitmap = saveViewAsImage(shardCard)
            // 记录流程结束时间和总耗时
            val totalDuration = System.currentTimeMillis() - totalStartTime

            LogUtils.d("ShareModel", false) {
                "mainLoop completed, total duration: ${totalDuration}ms"
            }
            completionHandler(null)
        }
    }

    /**
     * Returns the bitmap whether or not saving succeeds. The only difference is what gets logged.
     */
    internal suspend fun saveViewAsImage(sharedView: LinearLayout): Bitmap {

        // The view's draw call is switched to Main because the caller is on Dispatchers.Default.
        // Width and height come from the completed layout.
        val myBitmap = withContext(Dispatchers.Main) {
            Bitmap.createBitmap(sharedView.width, sharedView.height, Bitmap.Config.ARGB_8888)
                .also { sharedView.draw(Canvas(it)) }
        }

        // 保存
        val uri = EasyMediaStore.saveImage(this, myBitmap, "share_card_" + System.currentTimeMillis() + ".png")
        if (uri != null) {
            // The log calls are launched in lifecycleScope rather than written on the current
            // worker thread.
            lifecycleScope.launch {
                LogUtils.d("ShareModel", false) { "saved: $uri" }
            }
        } else {
            lifecycleScope.launch {
                LogUtils.d("ShareModel", false) { "save failed" }
            }
        }
        return myBitmap
    }
}
