/*
 * Seeds the media picker with images. Images from the edit DTO are reordered and passed to
 * ImageConvertAction. When the DTO has no images, photos held in the shared ref go to
 * ImageUploadAction instead. Both actions run through the model's runInScope, and nothing starts
 * when neither source has images.
 */
package com.beldalix.fleamarket.post.pool

import android.content.Context
import com.alibaba.fastjson.JSON
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.dto.ItemImage
import com.beldalix.fleamarket.post.MediaPickModel
import kotlin.jvm.internal.Ref

class ImageAssignAction(
    private val dto: EditItem?,
    private val model: PoolPostModel,
    private val context: Context,
    private val assignPhotos: Ref.ObjectRef<List<MediaInfo>>
): Function1<MediaPickModel, (() -> Unit)?> {
    override fun invoke(multiMediaModel: MediaPickModel): (() -> Unit)? {
        // imageInfosJsonArr wins over imageInfos, and a null dto leads to the photo branch.
        val image = dto?.imageInfosJsonArr ?: dto?.imageInfos
        if (image != null) {
            // 主图排在最前，并去掉没有图片地址的项
            val imgs = JSON.parseArray(image, ItemImage::class.java)!!
            val major = imgs.firstOrNull { it.major == true }
            val orderedImages = arrayListOf<ItemImage>()
            if (major != null) orderedImages += major
            // For example, [A, B(major), C] becomes [B, A, C]. This filter drops every element
            // equal to major, not only the first one.
            orderedImages.addAll(imgs.filter { it != major })
            val orderedFiltered = orderedImages.filter { !it.absolutePictUrl.isNullOrEmpty() }

            val serial = System.currentTimeMillis()
            model.runInScope(ImageConvertAction(multiMediaModel, context, orderedFiltered, serial))
        } else {
            val photos = assignPhotos.element
            if (photos != null && photos.isNotEmpty()) {
                model.runInScope(ImageUploadAction(multiMediaModel, context, assignPhotos))
            }
        }
        return null
    }

}
