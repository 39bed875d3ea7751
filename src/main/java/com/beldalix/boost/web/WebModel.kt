package com.beldalix.boost.web

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.base.BaseModel
import com.beldalix.boost.multimedia.EasyMedia
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.camera.CameraCaptureUtil
import com.beldalix.boost.multimedia.component.ImageCompressCmp
import com.beldalix.boost.multimedia.component.ImageUploadCmp
import com.beldalix.boost.multimedia.component.MediaSelectorCmp
import com.beldalix.boost.multimedia.scaffold.Scaffold
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

class WebMediaPicker : BaseModel() {

    companion object {
        var instance: CommonEventCenter? = null
        fun onViewAppear(webView: IGFWebView) {
            webView.configure(ViewAppearHandler(webView))
        }

        fun onViewDisappear(webView: IGFWebView) {
            webView.configure(ViewDisappearHandler(webView))
        }

        /**
         * Images only, none to maxCount of them, no full-image switch, the camera offered.
         */
        suspend fun selectDefault(picker: WebMediaPicker, activity: AppCompatActivity, maxCount: Int): List<MediaInfo>? {
            return picker.simpleSelect(
                activity = activity,
                imageNeed = true,
                videoNeed = false,
                minSelectCount = 0,
                maxSelectCount = maxCount,
                nextActionName = null,
                fullImageNeed = false,
                captureNeed = true,
                preSelected = null
            )
        }
    }

    private lateinit var mediaScaffold: Scaffold
    private lateinit var selectorCmp: MediaSelectorCmp
    lateinit var imageUploadCmp: ImageUploadCmp

    private val prepared2 = AtomicBoolean(false)
    internal val pendingCallbacks = mutableSetOf<() -> Unit>()
    val liveData = MutableLiveData<Any?>()
    private val mediaById = mutableMapOf<String, MediaInfo>()
    /**
     * If the scaffold was never prepared, reading mediaScaffold throws, and the catch swallows
     * that error along with any thrown by a pending callback.
     */
    override fun onCleared() {
        try {
            pendingCallbacks.forEach { it.invoke() }
            pendingCallbacks.clear()
            Scaffold.registry.remove(mediaScaffold.scaffoldId)
        } catch (e: Throwable) {
            //ignore
        }
    }

    suspend fun captureMedia(activity: AppCompatActivity): List<MediaInfo>? {
        ensureMultiMediaScoffedPrepared(activity)
        val captureResult = CameraCaptureUtil.takePicture(activity)
        val captured = captureResult.media
        // Returns null when no picture was taken or no media came back.
        if (!captureResult.isCaptured || captured == null) return null
        return suspendCancellableCoroutine { cont ->
            selectorCmp.select(listOf(captured)) {
                // The continuation may already be finished, for example after cancellation, and
                // resuming it a second time would throw.
                if (cont.isCompleted) return@select
                cont.resume(it)
            }
        }
    }

    suspend fun captureMediaV2(activity: AppCompatActivity): MediaInfo? {
        ensureMultiMediaScoffedPrepared(activity)
        return CameraCaptureUtil.takePicture(activity).media
    }

    private fun ensureMultiMediaScoffedPrepared(activity: AppCompatActivity) {
        // Only the first call builds the scaffold and its components; later calls reuse them, even
        // when a different activity is passed.
        if (!prepared2.compareAndSet(false, true)) return
        mediaScaffold = Scaffold.create(activity) {
            onPrepared { scaffold ->

            }
        }
        // Each lookup throws if the scaffold lacks that component, so a missing component fails
        // here rather than at first use.
        selectorCmp = mediaScaffold.getSource(MediaSelectorCmp::class)!! as MediaSelectorCmp
        imageUploadCmp = mediaScaffold.getSink(ImageUploadCmp::class)!! as ImageUploadCmp
        // The result is discarded. The line only asserts that the compress transformer is present.
        mediaScaffold.getTransformer(ImageCompressCmp::class)!! as ImageCompressCmp
    }

    suspend fun selectMedia(
        activity: AppCompatActivity,
        imageNeed: Boolean,
        videoNeed: Boolean,
        minSelectCount: Int,
        maxSelectCount: Int,
        nextActionName: String?,
        fullImageNeed: Boolean,
        captureNeed: Boolean,
        preSelected: List<MediaInfo>? = null
    ): List<PickedMediaDesc>? {
        ensureMultiMediaScoffedPrepared(activity)
        return suspendCancellableCoroutine { cont ->
            runInScope {
                EasyMedia.select(
                    activity = activity,
                    imageNeed = imageNeed,
                    videoNeed = videoNeed,
                    minSelectCount = minSelectCount,
                    maxSelectCount = maxSelectCount,
                    nextActionName = nextActionName,
                    fullImageNeed = fullImageNeed,
                    captureNeed = captureNeed,
                    preSelected = preSelected
                ).let {
                    // A null selection resumes with null and stops here. Otherwise each item is
                    // cached under its id string so that upload() can find it again by fileId.
                    mediaById.putAll(it?.associateBy { it.id.toString() } ?: return@runInScope cont.resume(null))
                    selectorCmp.allIn(it) { result ->
                        if (cont.isCompleted) return@allIn
                        cont.resume(result?.map {
                            PickedMediaDesc(
                                fileId = it.id.toString(),
                                mimeType = it.mimeType.orEmpty(),
                                url = it.uri.toString()
                            )
                        })
                    }.also {
                        // Whatever allIn returns is kept here so that onCleared() can still invoke
                        // it if the model is cleared first.
                        pendingCallbacks.add(it)
                    }
                }
            }
        }
    }

    suspend fun selectMediaV2(
        activity: AppCompatActivity,
        imageNeed: Boolean,
        videoNeed: Boolean,
        minSelectCount: Int,
        maxSelectCount: Int,
        nextActionName: String?,
        fullImageNeed: Boolean,
        captureNeed: Boolean,
        preSelected: List<MediaInfo>? = null
    ): List<MediaInfo>? {
        ensureMultiMediaScoffedPrepared(activity)
            return EasyMedia.select(
                activity = activity,
                imageNeed = imageNeed,
                videoNeed = videoNeed,
                minSelectCount = minSelectCount,
                maxSelectCount = maxSelectCount,
                nextActionName = nextActionName,
                fullImageNeed = fullImageNeed,
                captureNeed = captureNeed,
                preSelected = preSelected
            ).also {
                // When nothing was selected, caching is skipped and null is returned.
                mediaById.putAll(it?.associateBy { it.id.toString() } ?: return@also )
            }
    }

    suspend fun simpleCapture(activity: AppCompatActivity): MediaInfo? {
        ensureMultiMediaScoffedPrepared(activity)
        val captureResult = CameraCaptureUtil.takePicture(activity)
        val captured = captureResult.media
        if (!captureResult.isCaptured || captured == null) return null
        return selectorCmp.single(captured)
    }

    suspend fun simpleSelect(
        activity: AppCompatActivity,
        imageNeed: Boolean,
        videoNeed: Boolean,
        minSelectCount: Int,
        maxSelectCount: Int,
        nextActionName: String?,
        fullImageNeed: Boolean,
        captureNeed: Boolean,
        preSelected: List<MediaInfo>? = null
    ): List<MediaInfo>? {
        ensureMultiMediaScoffedPrepared(activity)
        return EasyMedia.select(
            activity = activity,
            imageNeed = imageNeed,
            videoNeed = videoNeed,
            minSelectCount = minSelectCount,
            maxSelectCount = maxSelectCount,
            nextActionName = nextActionName,
            fullImageNeed = fullImageNeed,
            captureNeed = captureNeed,
            preSelected = preSelected
        )?.run {
            selectorCmp.allIn(this)
        }
    }

    suspend fun uploadMedia(
        activity: AppCompatActivity,
        desc: List<PickedMediaDesc>
    ): ImageUploadInfo? {
        ensureMultiMediaScoffedPrepared(activity)
        return suspendCancellableCoroutine { cont ->
            val request = selectorCmp
            // Ids that select() or selectV2() never cached are dropped by mapNotNull, so the
            // upload may cover fewer items than desc has, or none.
            request.select(desc.mapNotNull { mediaById.get(it.fileId) }) {
                if (cont.isCompleted) return@select
                imageUploadCmp.pick(it, onUpload = { zipPath ->

                }) { result, zipPath ->
                    if (cont.isCompleted) return@pick
                    cont.resume(result)
                    selectorCmp.reset()
                    // reset has already run at this point, so it is taken out of pendingCallbacks
                    // to keep onCleared() from running it again.
                    pendingCallbacks.remove(selectorCmp::reset)
                }
            }
        }
    }
}
