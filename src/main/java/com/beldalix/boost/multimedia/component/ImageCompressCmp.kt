/*
 * Re-encodes batches of image samples, applying each one's EXIF rotation and saving the result as
 * a derived sample. handleSamples frees bitmaps of samples dropped from the batch and publishes
 * the new list through the LiveData. It then runs retry for each sample on the scaffold; retry
 * empties the sample's file, calls processImage and submits the result. processImage repeats
 * processBitmapRotation up to four times, compares MD5 digests of the output files, and sets
 * RetryState then DoneState on the sample's process handle. processBitmapRotation links each
 * derived sample to its source through extras, parent and the process handle.
 */
package com.beldalix.boost.multimedia.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.multimedia.ScaffoldFileManager
import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.multimedia.sample.isOriginPassNeeded
import com.beldalix.boost.multimedia.sample.saveBitmap
import com.beldalix.boost.multimedia.scaffold.DoneState
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.multimedia.scaffold.NamedScaffoldItem
import com.beldalix.boost.multimedia.scaffold.RetryState
import com.beldalix.boost.multimedia.scaffold.SampleBatchHandler
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.md5
import kotlinx.coroutines.launch
import com.beldalix.boost.multimedia.scaffold.getProcessHandle

/**
 * 综合处理
 */
class ImageCompressCmp : SampleBatchHandler() {
    override val tag: String = "ImageCompress"
    /**
     * Holds the latest batch; handleSamples compares it with the next batch to find samples whose
     * bitmaps can be released.
     */
    val samples: MutableLiveData<List<ImageSample>> = MutableLiveData()

    override fun handleSamples(samples: List<NamedScaffoldItem>) {
        // Items that are not ImageSample are dropped here and never processed.
        val newSamples = samples.filterIsInstance<ImageSample>()
        // Null before the first batch, so nothing is recycled then; membership uses the samples'
        // equals.
        this.samples.value?.forEach { oldSample ->
            if (!newSamples.contains(oldSample)) {
                // Recycling runs in a launched coroutine, so it may finish after the new list is
                // posted.
                scaffoldCtx.scope.launch {
                    oldSample.bitmapHolder.recycle()
                }
            }
        }

        // Samples are processed one after another in list order, each submitted as soon as it is
        // done.
        scaffoldCtx.runOnScaffold { context ->
            this@ImageCompressCmp.samples.postValue(newSamples)
            newSamples.forEach { retry(context, it) }
        }
    }

    /**
     * Reprocesses one sample from scratch and submits what processImage returns, which is the
     * original sample when no pass gave a repeated digest.
     */
    internal suspend fun retry(context: Context, sample: ImageSample) {
        sample.bitmapHolder.recycle()
        sample.file.writeBytes(ByteArray(0))
        val processedSample = processImage(context, sample)
        submitSamples(listOf(processedSample))
    }

    /**
     * Returns the unchanged sample or a new derived sample. With a live bm, a derived sample is
     * made even when no rotation applies. With bm null or recycled, the bitmap is loaded from the
     * sample's holder, and only an orientation other than NORMAL yields a derived sample.
     */
    internal suspend fun processBitmapRotation(
        context: Context,
        processHandle: ProcessHandle,
        sample: ImageSample,
        bm: Bitmap?
    ): ImageSample {
        // Samples needing an origin pass are returned untouched, with no EXIF read.
        if (sample.isOriginPassNeeded()) return sample

        // EXIF comes from the content stream first; the file path is the fallback when no stream
        // opens.
        val exifInterface = context.contentResolver.openInputStream(sample.uri)?.use {
            ExifInterface(it)
        } ?: ScaffoldFileManager.pathOfURI(context, sample.uri)?.let {
            ExifInterface(it)
        }

        // A null ExifInterface makes the !! throw, and runCatching turns that into UNDEFINED.
        // UNDEFINED is not NORMAL, so it still takes a rotation branch, with 0 degrees.
        val orientation = runCatching {
            exifInterface!!.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
        }.getOrNull() ?: ExifInterface.ORIENTATION_UNDEFINED

        val newBm = if (bm != null && !bm.isRecycled) {
            var newBm = bm
            if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                runCatching {
                    // Only the three pure rotations map to an angle; flips, transposes and
                    // UNDEFINED give 0 degrees, an identity matrix.
                    when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                        else -> 0f
                    }.let { degrees ->
                        val matrix = Matrix()
                        matrix.postRotate(degrees)

                        // For 90 or 270 degrees the width and height swap, e.g. 4000x3000 becomes
                        // 3000x4000.
                        val tempBm = Bitmap.createBitmap(
                            bm,
                            0,
                            0,
                            bm.width,
                            bm.height,
                            matrix,
                            true
                        )

                        // createBitmap can return the source itself when the matrix changes
                        // nothing, so bm is recycled only when a separate copy exists.
                        if (bm != tempBm) {
                            bm.recycle()
                        }

                        DebugLogger.log("IGF-Media.processImageRotation.compassed", false) {
                            "process image rotation:${processHandle.sample?.id},orientation:$orientation"
                        }

                        newBm = tempBm
                    }
                }.onFailure {
                    // On failure newBm stays bm, so the unrotated bitmap is still saved as a
                    // derived sample.
                    DebugLogger.log("IGF-Media.processImageRotation.compassed", false) {
                        "process image rotation failed:${processHandle.sample?.id}.cause:$it"
                    }
                }
            }

            newBm
        } else if (orientation != ExifInterface.ORIENTATION_NORMAL) {
            val comBm = sample.bitmapHolder.use(context) { origin ->
                val matrix = Matrix()
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                    else -> 0f
                }.let { degrees ->
                    matrix.postRotate(degrees)
                }

                Bitmap.createBitmap(
                    origin,
                    0,
                    0,
                    origin.width,
                    origin.height,
                    matrix,
                    true
                )
            }

            // The predicate is false only when the held bitmap is comBm itself, which createBitmap
            // can return for an identity matrix.
            sample.bitmapHolder.recycle {
                (it === comBm).not()
            }

            DebugLogger.log("IGF-Media.processImageRotation.origin", false) {
                "process image rotation:${processHandle.sample?.id},orientation:$orientation"
            }

            comBm
        } else {
            // Normal orientation and no usable bitmap: the original sample is returned.
            null
        }

        // The derived sample keeps the uri, gets a timestamp id, the bitmap and its size, and is
        // written by saveBitmap.
        return newBm?.let { rotatedBitmap ->
            val newImageSample = ImageSample.obtain(
                context,
                sample.uri,
                System.currentTimeMillis().toString()
            ).apply {
                // These checks only log; the bitmap is assigned regardless.
                val holder = bitmapHolder
                if (holder.bitmap != null) {
                    DebugLogger.error("BitmapHolder.provide", "bitmap already exist!!!")
                }
                if (rotatedBitmap.isRecycled) {
                    DebugLogger.error("BitmapHolder.provide", "bitmap isRecycled!!!")
                }
                holder.bitmap = rotatedBitmap
                this.width = rotatedBitmap.width
                this.height = rotatedBitmap.height

                saveBitmap(context, this)
            }
            newImageSample.bitmapHolder.recycle()

            val findProcess = getProcessHandle(sample)
            // The handle moves to the derived sample only if it does not already point to it.
            findProcess?.takeIf { it.sample != newImageSample }?.let { processHandle ->
                processHandle.let {
                    it.samples.add(newImageSample)
                    it.sample = newImageSample
                    newImageSample.props["_ctx_process_handle_"] = it
                }
            }

            // extras is rebuilt and reassigned, not mutated in place; each call appends one
            // derived sample.
            val newExtras = mutableListOf<ImageSample>()
            sample.extras?.let { extras -> newExtras.addAll(extras) }

            newExtras.add(newImageSample)
            sample.extras = newExtras

            newImageSample.parent = sample

            newImageSample
        } ?: sample
    }

    /**
     * Returns the first output whose MD5 repeats an earlier one. md5List starts with the empty
     * string, so a missing or empty output ends processing on the pass that made it. Example: pass
     * 1 yields digest A, which is recorded; pass 2 yields A again, and that result is returned. If
     * all four passes give new digests or fail, the original sample is returned.
     */
    internal suspend fun processImage(context: Context, sample: ImageSample): ImageSample {
        DebugLogger.log("IGF-Media.processImage", false) {
            "process image,startProcessImage:${sample}"
        }

        // DoneState is set in finally, so the handle leaves RetryState on every exit path.
        getProcessHandle(sample)?.setState(RetryState(tag, 10))

        var retryTime = 0
        var fileMd5 = ""
        val md5List = mutableListOf(fileMd5)
        try {
            // Post-increment runs the body for counts 0 to 3, four passes; after a full loop
            // retryTime is 5, and after a return on pass n it is n.
            while (retryTime++ < 4) {
                // Exceptions in a pass, including the !! on a missing process handle, are logged
                // and the next pass starts.
                runCatching {
                    sample.file.writeBytes(ByteArray(0))
                    // 释放资源
                    sample.bitmapHolder.recycle()

                    // With the full-image flag or an origin pass, no bitmap is handed over, so
                    // processBitmapRotation loads it itself or returns sample.
                    val newImage =
                        if (sample.props["_full_image_process_need_"] == true || sample.isOriginPassNeeded()) {
                            processBitmapRotation(context, getProcessHandle(sample)!!, sample, null)
                        } else {
                            // A null from use keeps the original sample for this pass.
                            sample.bitmapHolder.use(context) { bitmap ->
                                processBitmapRotation(context, getProcessHandle(sample)!!, sample, bitmap)
                            } ?: sample
                        }

                    // 释放资源
                    sample.bitmapHolder.recycle()

                    if (newImage.file.exists() && newImage.file.length() > 0) {
                        newImage.file.md5()
                    } else {
                        ""
                    }.also {
                        fileMd5 = it
                    }

                    DebugLogger.log("IGF-Media.ImageCompressCmp", false) {
                        "process image:${sample.id},fileSize:${sample.file.length()},compressedSize:${newImage.file.length()}"
                    }

                    // a result whose md5 was already seen ends the passes
                    if (fileMd5 !in md5List) {
                        md5List.add(fileMd5)
                    } else {
                        // Because runCatching is inline, this leaves processImage itself; finally
                        // still runs.
                        return newImage
                    }
                }.onFailure {
                    DebugLogger.log("IGF-Media.ImageCompressCmp", false) {
                        "process image failed:${sample.id},cause:${it}"
                    }
                }
            }
            return sample
        } finally {
            DebugLogger.log("IGF-Media.ImageCompressCmp", false) {
                "completed process image:${sample.id},retry time:$retryTime"
            }
            getProcessHandle(sample)?.setState(DoneState(tag))
        }
    }
}
