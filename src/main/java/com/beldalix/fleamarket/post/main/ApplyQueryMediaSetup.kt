/*
 * Sets up the post editor's media from an optional edit item. When the item carries image JSON,
 * the images are parsed, reordered and filtered, then imported by a MultiMediaImportTask run in
 * the main post model's scope. Otherwise it observes assignPhotos, so later picks reach
 * ApplyQueryAssignPhotosObserver. Both branches return null.
 */
package com.beldalix.fleamarket.post.main

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.dto.ItemImage
import com.beldalix.fleamarket.post.MediaPickModel
import com.beldalix.fleamarket.post.common.CallbackAdapter

internal class ApplyQueryMediaSetup(
    private val dto: EditItem?,
    private val mainPostModel: MainPostModel,
    private val ctx: Context,
    private val lo: LifecycleOwner
) : (MediaPickModel) -> (() -> Unit)? {

    override fun invoke(multiMediaModel: MediaPickModel): (() -> Unit)? {
        // imageInfosJsonArr takes precedence over imageInfos, and a null dto takes the else
        // branch.
        val imageInfos = dto?.imageInfosJsonArr ?: dto?.imageInfos
        return if (imageInfos != null) {
            val images: MutableList<ItemImage> = JSON.parseArray(imageInfos, ItemImage::class.java)
            // The major image goes first; images without a URL are dropped.
            val firstMajorImage = images.find { it.major == true }
            // Example: [A, B(major), C] becomes [B, A, C]. Only the first major image moves, so
            // later major images keep their places. If A has no URL, the result is [B, C].
            val collected = mutableListOf<ItemImage>().apply {
                firstMajorImage?.let { add(it) }
                addAll(images.filter { it != firstMajorImage })
            }.filter { it.absolutePictUrl?.isNotEmpty() == true } as MutableList<ItemImage>
            val dataId = System.currentTimeMillis()
            mainPostModel.runInScope(
                MultiMediaImportTask(
                    multiMediaModel,
                    ctx,
                    collected,
                    dataId
                )
            )
            null
        } else {
            mainPostModel.assignPhotos.observe(lo, CallbackAdapter(10, ApplyQueryAssignPhotosObserver(mainPostModel, multiMediaModel, ctx)))
            null
        }
    }
}
