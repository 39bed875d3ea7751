/*
 * Creates image samples backed by a temp file block, and adds image fields, a lazily built bitmap
 * holder and a work tracker.
 */
package com.beldalix.boost.multimedia.sample

import android.content.Context
import android.net.Uri
import com.beldalix.boost.multimedia.ScaffoldFileManager
import com.beldalix.boost.multimedia.StateWorker
import com.beldalix.boost.multimedia.genFileBlock

class ImageSample(id: String) : FileSample(id) {

    companion object {
        suspend fun obtain(context: Context, uri: Uri?, purpose: String): ImageSample {
            // The purpose string becomes the sample id, so samples obtained with the same purpose
            // share an id.
            val instance = ImageSample(purpose)
            // With no uri the sign is empty; for example purpose "crop" and a uri hashing to 42
            // give prefix "tmp-crop-" and sign "42".
            val sign = uri?.hashCode()?.toString() ?: ""
            val prefix = "tmp-$purpose-"
            instance.file = ScaffoldFileManager.genFileBlock(context, prefix, sign)
            // Without a uri the sample points at its own file, so later reads through uri reach
            // the same bytes.
            instance.uri = uri ?: Uri.fromFile(instance.file)
            return instance
        }
    }

    override val id: String = id
    var width: Int? = null
    var height: Int? = null
    var format: String? = null
    var parent: ImageSample? = null
    var extras: MutableList<ImageSample>? = null
    /**
     * Built on first access and bound to this sample.
     */
    val bitmapHolder: BitmapHolder by lazy { BitmapHolder(this) }
    internal val workTracker = StateWorker()

}
