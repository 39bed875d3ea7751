/*
 * Manages media picking for a post by wiring a media scaffold to this view model. beforeAttach
 * builds the scaffold from the hosting activity and RegisterMediaPipeline, resolves its selector
 * source and upload sink, and connects two flows. Handles reported by the scaffold go to
 * StoreHandles. Every list posted to pageLiveData is passed to SubmitSelectedHandles.
 * collectImageResults turns picked media into handles, reusing entries in resultMap, and posts the
 * outcome through updatePageList on the main dispatcher, so beforeAttach must run before it.
 */
package com.beldalix.fleamarket.post

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.MediaType
import com.beldalix.boost.multimedia.component.ImageCompressCmp
import com.beldalix.boost.multimedia.component.ImageUploadCmp
import com.beldalix.boost.multimedia.component.MediaSelectorCmp
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.multimedia.scaffold.Scaffold
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaPickModel : PostViewModel(), PostEventListener {

    val pageLiveData: MutableLiveData<List<ProcessHandle>>

    /**
     * Assigned in beforeAttach, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var selectorCmp: MediaSelectorCmp

    lateinit var imageUploadCmp: ImageUploadCmp

    lateinit var mediaScaffold: Scaffold

    /**
     * Handles keyed by the media id as a string, consulted before asking the selector for a new
     * one.
     */
    val resultMap = mutableMapOf<String, ProcessHandle>()

    init {
        this.pageLiveData = MutableLiveData()
    }

    override fun beforeAttach(
        ctx: Context,
        lo: LifecycleOwner,
        hub: UnitHub,
        model: UnitModel?
    ): () -> Unit {
        // The parent's teardown is returned unchanged, so cleanup from the parent still runs on
        // detach.
        val teardown = super.beforeAttach(ctx, lo, hub, model)
        // Throws ClassCastException when the context is not an AppCompatActivity.
        this.mediaScaffold = Scaffold.create(ctx as AppCompatActivity, RegisterMediaPipeline)
        // The !! lookups throw at attach time if the pipeline does not provide these components.
        this.selectorCmp =
            this.mediaScaffold.getSource(MediaSelectorCmp::class)!!

        this.imageUploadCmp =
            this.mediaScaffold.getSink(ImageUploadCmp::class)!!

        // The compress transformer must be registered on the scaffold.
        this.mediaScaffold.getTransformer(ImageCompressCmp::class)!!

        this.mediaScaffold.addHandleCollector(StoreHandles(this@MediaPickModel))
        // Bound to lo, so updates stop reaching SubmitSelectedHandles once that lifecycle is
        // destroyed.
        this.pageLiveData.observe(lo) { SubmitSelectedHandles(this@MediaPickModel)(it) }
        return teardown
    }

    override fun onCleared() {
        super.onCleared()
        // runCatching also absorbs the lateinit exception when the model is cleared without
        // beforeAttach having run.
        runCatching {
            Scaffold.registry.remove(this@MediaPickModel.mediaScaffold.scaffoldId)
        }
    }

    suspend fun collectImageResults(list: List<MediaInfo>) {
        val results =
            list.filter { it.type == MediaType.IMAGE }.mapNotNull {
                val cached = resultMap[it.id.toString()]
                if (cached == null) {
                    this@MediaPickModel.selectorCmp.single(it)
                } else {
                    cached
                }
            }
        withContext(Dispatchers.Main) {
            updatePageList(this@MediaPickModel, results)
        }
    }

}
