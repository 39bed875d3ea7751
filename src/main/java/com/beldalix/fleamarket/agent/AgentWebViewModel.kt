/*
 * Connects media picked for the agent web page to a multimedia Scaffold pipeline. prepare must run
 * first: it stores the web view, builds the scaffold, takes out the selector source, the upload
 * sink and the compress transformer, and registers a handle collector; the lateinit fields throw
 * UninitializedPropertyAccessException if sink or upload runs before it. sink turns image
 * MediaInfo into ProcessHandles, reusing handles already held in uploadedMediaById, and passes
 * them to sinkHandles on the main dispatcher. upload suspends until UploadHandlesAction resumes
 * its continuation.
 */
package com.beldalix.fleamarket.agent

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.MediaType
import com.beldalix.boost.multimedia.component.ImageCompressCmp
import com.beldalix.boost.multimedia.component.ImageUploadCmp
import com.beldalix.boost.multimedia.component.MediaSelectorCmp
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.multimedia.scaffold.Scaffold
import com.beldalix.boost.web.PickedMediaDesc
import com.beldalix.fleamarket.LongLifeCycleWebView
import com.beldalix.fleamarket.BaseScopeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * AgentWebViewModel 是一个视图模型，用于处理 Agent WebView 中选择的媒体文件。
 * 它使用 LiveData 来传播数据并缓存已处理的媒体文件。
 */
class AgentWebViewModel: BaseScopeModel() {

    companion object

    /**
     * Set by prepare; stays null until then.
     */
    var webView: LongLifeCycleWebView? = null

    private lateinit var mediaScaffold: Scaffold
    private lateinit var selectorCmp: MediaSelectorCmp
    lateinit var imageUploadCmp: ImageUploadCmp

    var model: AgentViewModel? = null
    val mediaLiveData: MutableLiveData<String> = MutableLiveData()
    val selectedLiveData: MutableLiveData<List<ProcessHandle>> = MutableLiveData()
    /**
     * Keyed by the media id as a string; sink checks this before asking the selector for a new
     * handle.
     */
    val uploadedMediaById = mutableMapOf<String, ProcessHandle>()
    /**
     * Values are typed Any, and upload only uses entries that are MediaInfo, dropping the rest
     * through as?.
     */
    val mediaCache: MutableMap<String, Any> = mutableMapOf<String, Any>()
    val sinkLiveData: MutableLiveData<Int> = MutableLiveData()
    val resultLiveData: MutableLiveData<AgentTaskDesc> = MutableLiveData()

    /**
     * 初始化视图模型。
     */
    fun prepare(webView: LongLifeCycleWebView) {
        this.webView = webView
        mediaScaffold = Scaffold.create(webView.context, PrepareBuilder)
        // The scaffold built from PrepareBuilder must provide a selector source, an
        // upload sink and a compress transformer. A missing one throws NullPointerException.
        selectorCmp = mediaScaffold.getSource(MediaSelectorCmp::class)!!
        imageUploadCmp = mediaScaffold.getSink(ImageUploadCmp::class)!!
        val compressCmp = mediaScaffold.getTransformer(ImageCompressCmp::class)!!
        // The collector receives this view model, so handles it collects can reach the state held
        // here.
        mediaScaffold.addHandleCollector(PrepareHandlesCollector(this))
    }

    /**
     * 将媒体文件接收到管道中。
     */
    suspend fun sink(media: List<MediaInfo>, stopDrop: Boolean) {
        val collection = mutableListOf<ProcessHandle>()
        // Only images pass, e.g. three picks with two images and one video leave two.
        val mediaList = media.filter { it.type == MediaType.IMAGE }
        for (media in mediaList) {
            // A cached handle is reused; otherwise selectorCmp.single builds one, and a null
            // result is skipped.
            val sample = uploadedMediaById[media.id.toString()] ?: selectorCmp.single(media)
            if (sample != null) collection.add(sample)
        }
        // With stopDrop true the handles are still built and cached but never handed on.
        if (!stopDrop) {
            // sinkHandles runs on the main dispatcher, and sink suspends until it returns.
            withContext(Dispatchers.Main) { sinkHandles(collection) }
        }
    }

    /**
     * Uploads the picked files the page names (by the ids the selection cached) and returns their
     * descriptions once every upload has ended.
     */
    suspend fun upload(act: AppCompatActivity, src: List<PickedMediaDesc>): List<PickedMediaDesc>? =
        suspendCancellableCoroutine { cont ->
            selectorCmp.select(src.mapNotNull { mediaCache[it.fileId] as? MediaInfo }, UploadHandlesAction(this, src, act, cont))
        }
}
