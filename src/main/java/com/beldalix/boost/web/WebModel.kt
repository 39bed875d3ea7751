/*
 * Wraps a media-selection scaffold in suspend functions that let callers pick or capture images
 * and videos. Results come back as picked-media descriptors, processing handles or raw MediaInfo.
 * Each picking, capturing and uploading method first calls ensureMediaScaffoldPrepared, which
 * builds the scaffold once and keeps its selector and upload components. selectMedia and
 * selectMediaV2 record the chosen items in mediaById so that uploadMedia can turn descriptors back
 * into MediaInfo. Callback-based selector results are bridged to coroutines with
 * suspendCancellableCoroutine, and onCleared runs pending callbacks and unregisters the scaffold.
 */
package com.beldalix.boost.web

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.base.BaseModel
import com.beldalix.boost.multimedia.EasyMedia
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.camera.EasyCamera
import com.beldalix.boost.multimedia.component.ImageCompressCmp
import com.beldalix.boost.multimedia.component.ImageUploadCmp
import com.beldalix.boost.multimedia.component.MediaSelectorCmp
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.multimedia.scaffold.Scaffold
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

class WebMediaPicker : BaseModel() {

    companion object {
        var instance: CommonEventCenter? = null
        /**
         * Each call builds a new ViewAppearHandler around the given view and hands it to the
         * view's configure.
         */
        fun onViewAppear(webView: IGFWebView) {
            webView.configure(ViewAppearHandler(webView))
        }

        fun onViewDisappear(webView: IGFWebView) {
            webView.configure(ViewDisappearHandler(webView))
        }

        /**
         * Images only, none to maxCount of them, no full-image switch, the camera offered.
         */
        suspend fun selectDefault(picker: WebMediaPicker, activity: AppCompatActivity, maxCount: Int): List<ProcessHandle>? {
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
    lateinit var selectorCmp: MediaSelectorCmp
    lateinit var imageUploadCmp: ImageUploadCmp

    /**
     * One-time guard for scaffold setup, flipped by compareAndSet so only the first caller builds
     * the components.
     */
    private val prepared = AtomicBoolean(false)
    /**
     * Every callback here is invoked once and the set is emptied when the model is cleared.
     */
    internal val pendingCallbacks = mutableSetOf<() -> Unit>()
    val liveData = MutableLiveData<Any?>()
    /**
     * Keys are id.toString(), so an item selected again under the same id replaces the earlier
     * entry.
     */
    private val mediaById = mutableMapOf<String, MediaInfo>()
    override fun onCleared() {
        // Callbacks run before the registry removal, so they still run when mediaScaffold was
        // never initialised and its access throws into the catch below.
        try {
            pendingCallbacks.forEach { it.invoke() }
            pendingCallbacks.clear()
            Scaffold.registry.remove(mediaScaffold.scaffoldId)
        } catch (e: Throwable) {
            //ignore
        }
    }

    suspend fun captureMedia(activity: AppCompatActivity): List<PickedMediaDesc>? {
        ensureMediaScaffoldPrepared(activity)
        val captureResult = EasyCamera.takePicture(activity)
        val captured = captureResult.media
        // A cancelled capture or a result without media yields null without touching the selector;
        // otherwise the call suspends until CaptureHandlesCallback resumes it.
        if (!captureResult.isCaptured || captured == null) return null
        return suspendCancellableCoroutine { cont ->
            selectorCmp.select(listOf(captured), CaptureHandlesCallback(this, cont))
        }
    }

    suspend fun captureMediaV2(activity: AppCompatActivity): MediaInfo? {
        ensureMediaScaffoldPrepared(activity)
        // Returns the camera's media as is, with no isCaptured check and no selector step.
        return EasyCamera.takePicture(activity).media
    }

    fun ensureMediaScaffoldPrepared(activity: AppCompatActivity) {
        // Only the call that swaps false to true continues, and every later call returns at once.
        if (!prepared.compareAndSet(false, true)) return
        mediaScaffold = Scaffold.create(activity, EnsureScaffoldConfig)
        // The !! makes setup throw if the scaffold created from EnsureScaffoldConfig lacks this
        // component.
        selectorCmp = mediaScaffold.getSource(MediaSelectorCmp::class)!!
        imageUploadCmp = mediaScaffold.getSink(ImageUploadCmp::class)!!
        // The compressor is looked up only so that !! fails when it is absent, and the result is
        // not kept.
        mediaScaffold.getTransformer(ImageCompressCmp::class)!!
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
        ensureMediaScaffoldPrepared(activity)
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
                    // A null selection resumes the coroutine with null and leaves the scope. For
                    // items with ids 7 and 9, the keys "7" and "9" are stored before selection
                    // goes on.
                    mediaById.putAll(it?.associateBy { it.id.toString() } ?: return@runInScope cont.resume(null))
                    // The coroutine stays suspended until SelectHandlesCallback resumes it with
                    // the descriptors.
                    selectorCmp.select(it, SelectHandlesCallback(this@WebMediaPicker, cont))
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
        ensureMediaScaffoldPrepared(activity)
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
                // return@also leaves only the lambda, so a null selection is still returned as
                // null, with nothing stored.
                mediaById.putAll(it?.associateBy { it.id.toString() } ?: return@also )
            }
    }

    suspend fun simpleCapture(activity: AppCompatActivity): ProcessHandle? {
        ensureMediaScaffoldPrepared(activity)
        val captureResult = EasyCamera.takePicture(activity)
        val captured = captureResult.media
        if (!captureResult.isCaptured || captured == null) return null
        // The single captured item becomes one processing handle, without any callback.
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
    ): List<ProcessHandle>? {
        ensureMediaScaffoldPrepared(activity)
        // Nothing is recorded in mediaById here, so uploadMedia cannot resolve these items.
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
            // A null selection skips run and yields null; otherwise allIn turns the whole list
            // into handles.
            selectorCmp.allIn(this)
        }
    }

    suspend fun uploadMedia(
        activity: AppCompatActivity,
        desc: List<PickedMediaDesc>
    ): List<PickedMediaDesc>? {
        ensureMediaScaffoldPrepared(activity)
        return suspendCancellableCoroutine { cont ->
            selectorCmp.select(desc.mapNotNull { mediaById[it.fileId] }, UploadHandlesCallback(this, activity, cont))
        }
    }
}
