/*
 * Launches one image upload as a coroutine whose whole body runs inside the tracker's "upload"
 * state. It reads metadata, asks EasyOSS for an object key, reuses or creates a cached OSSClient,
 * then suspends on an asynchronous put. Finally it commits the metadata to obtain a public URL.
 * Most failure steps complete record.scope with Failed, publish a failed state with a
 * step-specific error code and return WorkState.Error. Progress moves through 10, 20 and 30, then
 * 10 to 100 during the transfer, then 99 and 100.
 */
package com.beldalix.boost.multimedia.component

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.beldalix.boost.multimedia.EasyOSS
import com.beldalix.boost.multimedia.OssFileMetaInfo
import com.beldalix.boost.multimedia.WorkState
import com.beldalix.boost.multimedia.OssUploadCallback
import com.beldalix.boost.multimedia.sample.readMetaInfo
import com.beldalix.core.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import com.beldalix.boost.multimedia.scaffold.getProcessHandle
import kotlin.coroutines.resume

/**
 * Takes the scope to launch in and returns the launched Job at once, without waiting for the
 * upload to finish.
 */
internal class StartLauncher(
    private val record: ImageUploadRecord,
    private val ctx: Context
) : suspend (CoroutineScope) -> Job {
    override suspend fun invoke(coroutineScope: CoroutineScope): Job = coroutineScope.launch {
        record.image.workTracker.workWithState("upload") {
            // The md5 and name checks below read the image after this call.
            readMetaInfo(ctx, record.image)
            val image = record.image
            val sha256 = image.md5
            val name = image.name
            // The expression `?.isNotEmpty() != true` is true for both null and empty values. A
            // missing md5 or a missing name therefore aborts with ReadMetaInfoError before any
            // network call.
            if (sha256?.isNotEmpty() != true || name.isNullOrEmpty()) {
                record.scope.complete(UploadResult.Failed)
                record.setState(image.failedState(UploadErrorCode.ReadMetaInfoError))
                return@workWithState WorkState.Error
            }
            // Update to an early progress to indicate that the task has started
            record.setState(image.progressState(10))
            // Query the OSS object key for this image.
            val ossDataList = EasyOSS.getOssMetaInfo(
                ctx, record.bizCode, listOf(
                    OssFileMetaInfo().apply {
                        this.uri = image.uri.toString()
                        this.path = image.path
                        // The sha256 field is filled from image.name, while md5 gets image.md5.
                        this.sha256 = image.name
                        this.md5 = image.md5
                        this.width = image.width
                        this.height = image.height
                        this.quality = 100
                        this.size = image.size
                        // Quality is fixed at 100, and the "image/" prefix is stripped, so
                        // "image/png" becomes "png". A null mimeType leaves type null.
                        this.type = image.mimeType?.removePrefix("image/")
                    }
                ))
            // Note: We take the first element because it's a single-element batch.
            var ossData = ossDataList?.firstOrNull()
            val objectKey = ossData?.objectKey
            // A null list, an empty list and a null or empty objectKey all end here as
            // GetObjectKeyFailed.
            if (ossData == null || objectKey?.isNotEmpty() != true) {
                record.scope.complete(UploadResult.Failed)
                record.setState(image.failedState(UploadErrorCode.GetObjectKeyFailed))
                return@workWithState WorkState.Error
            }
            record.setState(image.progressState(20))
            AppLogger.log("IGF-Media.imageUpload", false) { "getOssData for id:${getProcessHandle(image)?.id} ossData:${JSON.toJSONString(ossData)}" }

            val ossMetaInfo = ossData.ossMetaInfo ?: run {
                record.scope.complete(UploadResult.Failed)
                record.setState(image.failedState(UploadErrorCode.GetOssClientTokenFailed))
                return@workWithState WorkState.Error
            }
            // Clients are cached per bizCode/bucket/endpoint/region combination
            val cacheKey = "${record.bizCode}${ossMetaInfo.bucket}${ossMetaInfo.endpoint}${ossMetaInfo.region}"
            val pendingClients = record.clientCache.inner.pending
            var client: OSSClient? =
                pendingClients[cacheKey]?.let { if (it.expiresAt > System.currentTimeMillis()) it.client else null }
            if (client == null) {
                // drop the expired client
                pendingClients.remove(cacheKey)
                client = EasyOSS.genClient(
                    ctx,
                    record.bizCode,
                    ossMetaInfo.bucket!!,
                    ossMetaInfo.endpoint!!,
                    ossMetaInfo.region!!
                )
                // A new holder is stored unless the entry already holds this same client instance.
                if (client != null && pendingClients[cacheKey]?.client != client) {
                    pendingClients[cacheKey] = OssClientHolder(client)
                }
            }
            if (client == null) {
                record.scope.complete(UploadResult.Failed)
                record.setState(image.failedState(UploadErrorCode.GenOssClientFailed))
                return@workWithState WorkState.Error
            }
            record.setState(image.progressState(30))

            // Bridges the asynchronous put into this coroutine. The continuation is wrapped in
            // ComponentScope for OssUploadCallback, and the block's Boolean is whatever resumes
            // cont.
            val success = suspendCancellableCoroutine<Boolean> { cont ->
                val scope = ComponentScope(record, cont)
                // A local file that exists and is non-empty is uploaded by path. A missing or
                // zero-length file falls back to the content uri.
                val task = if (image.file.exists() && image.file.length() > 0L) {
                    AppLogger.log("IGF-Media.imageUpload", false) { "upload id:${getProcessHandle(image)?.id} use local file:${image.file.absolutePath} " +
                            "md5:${image.md5}" }
                    val metaData = ObjectMetadata().also {
                        // md5 was checked to be non-empty above, so this !! does not throw.
                        it.contentMD5 = image.md5!!
                        it.setHeader("x-oss-object-acl", "public-read")
                    }
                    val put = PutObjectRequest(ossMetaInfo.bucket!!, objectKey, image.file.absolutePath, metaData).also {
                        // Set progress callback
                        it.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
                            record.setState(image.progressState((currentSize * 90 / totalSize).toInt() + 10))
                        }
                    }
                    client.asyncPutObject(put, OssUploadCallback(scope))
                } else {
                    // fallback to do upload by uri directly
                    val uri = image.parent?.uri ?: image.uri
                    AppLogger.log("IGF-Media.imageUpload", false) { "upload id:${getProcessHandle(image)?.id} use media uri:${uri}  md5:${image.md5}" }
                    val metaData = ObjectMetadata().also {
                        it.contentMD5 = image.md5!!
                        it.setHeader("x-oss-object-acl", "public-read")
                    }
                    val put =
                        PutObjectRequest(
                            ossMetaInfo.bucket!!,
                            objectKey,
                            uri,
                            metaData,
                        ).also {
                            // Set progress callback
                            it.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
                                record.setState(image.progressState((currentSize * 90 / totalSize).toInt() + 10))
                            }
                        }
                    client.asyncPutObject(put, OssUploadCallback(scope))
                }
                // On coroutine cancellation this completes record.scope with Canceled, publishes a
                // new UploadState for the image and cancels the OSS task.
                cont.invokeOnCancellation {
                    record.scope.complete(UploadResult.Canceled)
                    record.setState(UploadState(image, false, false, true, 0, null, null))
                    task.cancel()
                    cont.resume(false)
                }
            }


            // On this branch no scope completion or failed state is set here. For cancellation,
            // the handler above has already set both.
            if (!success) return@workWithState WorkState.Error

            // Commit the uploaded object on the backend
            ossData.apply {
                this.md5 = image.md5
                this.width = image.width
                this.height = image.height
            }
            // ossData is replaced by the commit response. A null response or an empty list leaves
            // it null, and the check below then reports CommitFailed.
            ossData = EasyOSS.commitOssMetaInfo(ctx, record.bizCode, ossMetaInfo, listOf(ossData))?.firstOrNull()
            return@workWithState if (!ossData?.publicUrl.isNullOrEmpty()) {
                record.setState(image.progressState(99))
                // The public URL is stored in image.format, which StateChangeLog prints as
                // remoteUrl.
                image.format = ossData!!.publicUrl
                record.scope.complete(UploadResult.Success)
                // Two state updates follow success: progress 99 before the scope completes, then a
                // final state at 100 after it.
                record.setState(UploadState(image, true, false, false, 100, null, null))
                WorkState.Finished
            } else {
                record.scope.complete(UploadResult.Failed)
                record.setState(image.failedState(UploadErrorCode.CommitFailed))
                WorkState.Error
            }
        }
    }
}
