/*
 * Produces an AI-written item description for the post screen. prepare decides whether the feature
 * applies, and ready switches it on, starting a generation at once if prepare asked for one.
 * generateDescription posts the session, any hint or retained text and the uploaded image URLs to
 * a streaming endpoint. It turns each server-sent frame into chunks that are pushed to the
 * description LiveData with a short vibration. The state LiveData moves through requesting and
 * generating to done or failed, and the finish step changes it only while the session id still
 * matches. ready and startGenerate do nothing until prepare has set available.
 */
package com.beldalix.fleamarket.post

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.HttpSseSession
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.core.base.currentValue
import com.beldalix.core.ibasics.HttpMethod
import com.beldalix.core.ibasics.Reporter
import com.beldalix.boost.BeldaLix
import com.beldalix.core.ibasics.ErrorResult
import com.beldalix.core.ibasics.ResponseWrapper
import com.beldalix.core.ibasics.TextPayload
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.PermissionStatus
import com.beldalix.core.util.stableChunk
import com.beldalix.core.util.useDefaultChunkProcessor
import com.beldalix.fleamarket.post.main.MainPostActivity
import com.beldalix.fleamarket.post.main.MainPostModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class AIModel : PostViewModel(), PostObserver {

    /**
     * Written only by prepare; ready and startGenerate return early while it is false.
     */
    var available: Boolean = false
    val description = MutableLiveData<String?>()
    /**
     * Starts at AiInitialState and is moved by prepare, ready, cancel, generateDescription and the
     * finish step, always on the main thread.
     */
    val state = MutableLiveData<PostAction>(AiInitialState())

    /**
     * prepare sets CancelledState when it schedules a start, and ready puts it back to IdleState.
     */
    val panelState = MutableLiveData<Any>(IdleState())
    /**
     * Set to true only by a successful finish and never reset here.
     */
    val finished = MutableLiveData(false)
    /**
     * Set by prepare and read by ready, which launches a generation with no hint or retained text
     * when it is true.
     */
    var pendingStart = false

    fun prepare(ctx: Context) {
        val pl = hub
        // The predicate accepts any match, so whichever MainPostModel the hub yields is used.
        val mainModel = pl?.find(MainPostModel::class.java) {
            true
        }
        val scheme = mainModel?.scheme
        available = pl != null &&
                mainModel != null &&
                scheme != null &&
                (scheme == "beldalix://capturePublish" || scheme == "beldalix://publish") &&
                !listOf("HK", "CN").contains(ctx.appEnv.countryCode) &&
                ctx is MainPostActivity
        if (!available) {
            return
        }
        // Only a prepare call made while the state is still AiInitialState schedules an
        // automatic generation for ready.
        if (state.value is AiInitialState) {
            state.value = AiPreparingState()
            panelState.value = CancelledState()
            pendingStart = true
        }
    }

    fun ready(ctx: Context) {
        if (!available) return
        // Without a hint, retained text or content type, the request body gets contentType "item".
        runOnUI {
            panelState.value = IdleState()
            state.value = AiReadyState()
            if (pendingStart) {
                runInScope { generateDescription(ctx, null, null, null) }
            }
        }
    }

    fun startGenerate(ctx: androidx.appcompat.app.AppCompatActivity, hint: String, retained: String?) {
        if (!available) return
        runInScope { generateDescription(ctx, hint, retained, null) }
    }

    /**
     * Holds the one live stream; both cancel and a new generation cancel it, and it is cast to
     * HttpSseSession at each use.
     */
    private var sseHolder: Reporter? = null
    fun cancel(ctx: androidx.appcompat.app.AppCompatActivity) {
        sseHolder?.let { (it as HttpSseSession).cancel() }
        // Stopping mid-stream gives AiStoppedState; from any other state, including requesting,
        // the model returns to AiReadyState.
        when (state.value) {
            is AiGeneratingState ->
                state.value = AiStoppedState()

            else ->
                state.value = AiReadyState()
        }
    }

    /**
     * Supplied from outside; the default returns null, so the imageUrls key is left out of the
     * body.
     */
    var allUploadedImageUrl: () -> List<String>? = { null }

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun generateDescription(
        act: Context,
        userHint: String?,
        retained: String?,
        contentType: String?,
    ) {
        (act.applicationContext as BeldaLix).envReadyDeferred.await()
        // Tags this run in state and in every callback, so the finish step can tell it from an
        // earlier or later run.
        val sseSessionId = "${System.currentTimeMillis()}-${SystemClock.uptimeMillis()}"
        // A null hint, retained text or image list is omitted rather than sent as null.
        val body = mutableMapOf<String, Any?>().apply {
            put("sessionId", sessionId)
            put("sseSessionId", sseSessionId)
            put("contentType", contentType ?: "item")
            userHint?.let { put("userHints", it) }
            retained?.let { put("retained", it) }
            allUploadedImageUrl()?.let { put("imageUrls", it) }
        }.let {
            JSON.toJSONString(it)
        }
        DebugLogger.d("PublishModel", false) { "generateDescription..., data:$body" }
        // Prefixed to every shown chunk so generated text follows the kept text. Example: retained
        // "Blue jacket" and chunk "in good shape" show as "Blue jacket\nin good shape".
        val head = retained?.let { "$it\n" } ?: ""
        // With retained text, it is shown at once through the same path as streamed chunks, so it
        // also triggers a vibration.
        withContext(Dispatchers.Main) {
            state.value = AiRequestingState(sseSessionId)
            if (retained != null) {
                onGeneratingDescription(act, sseSessionId, head)
            }
        }
        // Any earlier stream is cancelled before sseHolder is replaced, so only one session feeds
        // description.
        sseHolder?.let { (it as HttpSseSession).cancel() }
        val holder = act.moduleCenter.apiClient().httpSse(::runInScope) {
            method = HttpMethod.Post
            url = act.appEnv.currentValue() + "/copilot/publish/main/streaming"
            headers = mapOf("Content-Type" to "application/json")
            this.body = body
        }
        sseHolder = holder
        // The collecting pipeline is launched here, and the session is started only afterwards, at
        // the end of this method.
        runInScope {
            (holder as HttpSseSession).worker.get()!!
                .filter { event ->
                    when (event) {
                        is ResponseWrapper -> {
                            DebugLogger.d("PublishModel", false) {
                                "sse connected, rsp:\n" + JSON.toJSONString(event.payload)
                            }
                            // Once the stream opens, the state moves to AiGeneratingState with the
                            // same id. The finish check still matches it, and cancel then maps to
                            // AiStoppedState.
                            withContext(Dispatchers.Main) {
                                state.value = AiGeneratingState(sseSessionId)
                            }
                        }

                        is TextPayload ->
                            DebugLogger.d("PublishModel", false) { "sse data:${event.data}}" }

                        is ErrorResult -> {
                            DebugLogger.d("PublishModel", false) {
                                "sse exception:\n" + event.error?.stackTraceToString()
                            }
                            // On failure the session ends with isError true, which leads to
                            // AiFailedState and leaves the finished flag unchanged.
                            onGeneratingDescriptionFinish(sseSessionId, true)
                        }

                        else ->
                            DebugLogger.d("PublishModel", false) { "sse completed" }
                    }
                    // Every event passes; this filter exists only for its side effects on connect,
                    // error and completion, and the next step keeps just text frames.
                    true
                }
                .filterIsInstance<TextPayload>()
                .flatMapConcat {
                    // Example: a frame {"description":"Nice lamp","hasNext":false} emits "Nice
                    // lamp" and then "Nice lamp" plus the end mark. A frame without hasNext emits
                    // no mark.
                    val deserialized = JSON.parseObject(it.data)
                    val desc = deserialized?.getString("description")
                    val hasNext = deserialized?.getBoolean("hasNext")
                    flow {
                        if (!desc.isNullOrEmpty()) {
                            emit(desc.toString())
                        }
                        // the last frame carries the end mark so the receiver can finish the session
                        if (hasNext == false) {
                            emit((desc ?: "") + "~`@#alj,.<>*_)*!^&(&R*&(&$")
                        }
                    }
                }
                .stableChunk(useDefaultChunkProcessor(if (act.appEnv.language != "en-US") 1 else 4))
                .map { "$head$it" }
                .collect {
                    onGeneratingDescription(act, sseSessionId, it)
                }
        }
        (holder as HttpSseSession).start()
    }

    /**
     * Receives the retained head and every chunk; plain text is shown, and a chunk with the end
     * mark ends the session.
     */
    private fun onGeneratingDescription(ctx: Context, sessionId: String, data: String) {
        // Any chunk containing the end mark ends the session. The mark must match the one appended
        // in generateDescription character for character. The text before it is the last frame's,
        // shown when longer than what is shown (the chunker may have skipped the frames before it).
        if (data.contains("~`@#alj,.<>*_)*!^&(&R*&(&$")) {
            data.substringBefore("~`@#alj,.<>*_)*!^&(&R*&(&$").takeIf { it.length > description.value.orEmpty().length }
                ?.let { runOnUI { description.value = it } }
            onGeneratingDescriptionFinish(sessionId, false)
            return
        }
        DebugLogger.d("PublishModel", false) { "onGeneratingDescription, data:$data" }
        val permission = "android.permission.VIBRATE"
        // A result of 0 means granted; only then is a vibration made, and every other status just
        // records why not.
        val status = if (ContextCompat.checkSelfPermission(ctx, permission) == 0) {
            PermissionStatus.Granted
        } else if (ctx is Activity) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, permission)) {
                PermissionStatus.DeniedThisTime
            } else {
                PermissionStatus.DeniedNeverAsk
            }
        } else {
            PermissionStatus.DeniedJust
        }
        val detail = mutableMapOf<String, PermissionStatus>(permission to status)
        if (status == PermissionStatus.Granted) {
            // API 31 and up reach the vibrator through VibratorManager; older releases use the
            // plain vibrator service.
            val vibrator = if (Build.VERSION.SDK_INT >= 31) {
                (ctx.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
            } else {
                ctx.getSystemService("vibrator") as Vibrator
            }
            if (vibrator.hasVibrator()) {
                // A 50 ms one-shot at default amplitude on API 26 and up, and the deprecated
                // duration call before that.
                if (Build.VERSION.SDK_INT >= 26) {
                    vibrator.vibrate(VibrationEffect.createOneShot(50L, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(50L)
                }
            }
        }
        // The description is replaced, not appended, so each chunk must already hold the full text
        // so far.
        runOnUI {
            description.value = data
        }
    }

    /**
     * Reached from the end mark with isError false and from a stream error with isError true; the
     * work runs on the main thread.
     */
    fun onGeneratingDescriptionFinish(sessionId: String, isError: Boolean) {
        DebugLogger.d("PublishModel", false) { "onGeneratingDescriptionFinish, isError:$isError" }
        runInScope {
            withContext(Dispatchers.Main) {
                // finished is set even when the id no longer matches. After a cancel while
                // generating, a late end mark sets finished but leaves AiStoppedState.
                if (!isError) {
                    finished.value = true
                }
                var currentSessionId = when (val value = state.value) {
                    is AiRequestingState -> value.sessionId
                    is AiGeneratingState -> value.sessionId
                    else -> null
                }
                // Only a Requesting or Generating state with the same id is replaced, so a finish
                // from an older session cannot overwrite a newer run's state.
                if (currentSessionId == sessionId) {
                    state.value = if (isError) {
                        AiFailedState()
                    } else {
                        AiDoneState()
                    }
                }
            }
        }
    }

}
