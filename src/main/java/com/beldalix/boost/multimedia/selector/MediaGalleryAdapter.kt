/*
 * RecyclerView adapter for a media picker grid. submitListWithExtras wraps the caller's media
 * between a camera tile at the start and an add-more tile at the end. onBindViewHolder tells the
 * rows apart by id: -1 is add-more, -2 is camera, and any other id is a media item. Each bind
 * first runs the cleanups left by the holder's previous bind, then registers new ones (LiveData
 * observations tied to the activity and the pending Coil request), so a recycled holder keeps no
 * stale observers or loads. Selection state is read from the model's selectedMedias at bind time
 * and then followed by SelectionIndexObserver.
 */
package com.beldalix.boost.multimedia.selector

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.view.isVisible
import com.beldalix.boost.multimedia.contentUri
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter
import coil.ImageLoader
import coil.request.ImageRequest
import app.ext.getImageLoader
import com.beldalix.boost.R
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.MediaType
import com.beldalix.boost.multimedia.MediaInfoFactory
import com.beldalix.boost.widget.IGFRecycler
import com.beldalix.boost.widget.applyGradient
import kotlinx.coroutines.CoroutineScope
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.observeWithCancel
import java.util.Locale
import coil.target.ImageViewTarget

class MediaGalleryAdapter(
    val activity: AppCompatActivity,
    val recycler: IGFRecycler,
    val model: MediaSelectorModel,
    val useCamera: () -> Unit,
) : ListAdapter<Any, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Any>() {
    // Every row is a MediaInfo (the two tiles too): the same id is the same row, the same uri the same content.
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as MediaInfo).id == (newItem as MediaInfo).id
    /**
     * Uri strings are compared, so two null uris count as equal content.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = (oldItem as MediaInfo).uri?.toString() == (newItem as MediaInfo).uri?.toString()
}) {

    // Sentinel placed last in every submitted list; bind recognises it only by its id -1.
    val addMoreItem = MediaInfoFactory.createMediaInfo(
        -1L,
        "item://addMore".toUri(),
        MediaType.IMAGE
    )

    // Sentinel placed first in every submitted list, told apart from add-more only by its id -2.
    val cameraItem = MediaInfoFactory.createMediaInfo(
        -2L,
        "item://addMore".toUri(),
        MediaType.IMAGE
    )

    // Taken from the activity on first use; bind falls back to the view context's loader when this
    // is null.
    val imageLoader: ImageLoader? by lazy {
        activity.getImageLoader()
    }

    val itemCache = mutableMapOf<Any, Any>()

    // Always yields at least two rows: null or empty input gives camera and add-more only, and
    // three media give five rows with the media at positions 1 to 3.
    fun submitListWithExtras(newList: List<Any>?, commitCallback: Runnable?) {
        val extendedList = listOf(cameraItem) + (newList ?: emptyList()) + addMoreItem
        submitList(extendedList, commitCallback)
    }

    // A recycled holder keeps whatever the previous row left, so every branch sets each view's
    // visibility explicitly.
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MediaViewHolder
        // Run and drop every cleanup registered by the previous bind
        holder.disposables.snapshot()?.forEach(resetHolderBlock)
        // Clearing after running means each old cleanup runs once and does not fire again at the
        // following bind.
        holder.disposables.state.set(null)

        val item = getItem(position) as MediaInfo
        val addMoreItemId = addMoreItem.id

        // Row kind is chosen by id alone.
        when (item.id) {
            addMoreItemId -> {
                holder.addMoreView.isVisible = true
                holder.cameraView.isVisible = false
                holder.image.isVisible = false
                holder.durationText.isVisible = false
                holder.checkBox.isVisible = false
                holder.checkArea.isVisible = false

                // The add-more tile is visible only while galleryPermissions holds true; any other
                // value, including null, hides it.
                val galleryPermissionsObserver: (Any?) -> Unit = {
                    holder.itemView.isVisible = it == true
                }
                val permissionsCancelHandle = model.galleryPermissions.observeWithCancel(
                    activity,
                    Observer { galleryPermissionsObserver(it) }
                )
                // The returned cancel function is stored so the next bind ends this observation.
                holder.disposables.add(permissionsCancelHandle)

                // This cleanup feeds null to the observer, which hides the holder until its next
                // bind sets visibility again.
                val detachAction: () -> Unit = { galleryPermissionsObserver(null) }
                holder.disposables.add(detachAction)

                holder.itemView.setOnClickListener(
                    ClickListener(
                        this,
                        0
                    )
                )
            }

            cameraItem.id -> {
                holder.addMoreView.isVisible = false
                holder.image.isVisible = false
                holder.durationText.isVisible = false
                holder.checkBox.isVisible = false
                holder.checkArea.isVisible = false
                holder.cameraView.isVisible = true
                // Set explicitly because this holder may have been hidden while it served as the
                // add-more tile.
                holder.itemView.isVisible = true

                // Gradient stops for applyGradient, given in ARGB with full alpha.
                val cameraData = intArrayOf(
                    0xFF5C97FF.toInt(),
                    0xFFEF50FF.toInt(),
                )
                applyGradient(holder.addMoreText, cameraData)
                holder.itemView.setOnClickListener(
                    ClickListener(
                        this,
                        1
                    )
                )
            }

            else -> {
                holder.itemView.isVisible = true
                holder.addMoreView.isVisible = false
                holder.cameraView.isVisible = false
                holder.image.isVisible = true
                holder.checkBox.isVisible = true
                holder.checkArea.isVisible = true

                // Video thumbnails are read synchronously during bind with MediaMetadataRetriever
                // instead of going through Coil.
                if (item.type == MediaType.VIDEO) {
                    val uri = item.contentUri()
                    val retriever = MediaMetadataRetriever()
                    // Any failure reading the source yields a null bitmap, which clears the image;
                    // release runs in finally either way.
                    val frameAtTime: Bitmap? = try {
                        retriever.setDataSource(activity, uri)
                        retriever.frameAtTime
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    } finally {
                        retriever.release()
                    }
                    holder.image.setImageBitmap(frameAtTime)
                    holder.durationText.isVisible = true

                    // Duration is in milliseconds and must be non-null for videos, or !! throws.
                    val duration = item.duration!!
                    // Worked example: 3,725,000 ms gives 1 h, 2 min and 5 s, shown as 01:02:05;
                    // 65,000 ms has no hours and shows 01:05. Hours wrap at 24.
                    val seconds = duration / 1000 % 60
                    val minutes = duration / 60000 % 60
                    val hours = duration / 3600000 % 24
                    holder.durationText.text = if (hours > 0L) {
                        String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                    } else {
                        String.format(Locale.US, "%02d:%02d", minutes, seconds)
                    }
                } else {
                    DebugLogger.log("MediaSelector", false) {
                        "ID: ${item.id}\n" +
                                "URI:${item.uri}\n" +
                                "MimeType: ${item.mimeType}\n" +
                                "Duration：${item.duration}"
                    }

                    // The text shows the id and MIME type until ImageRequestListener replaces it
                    // with the request's stage.
                    holder.durationText.text = item.id.toString() + "\n" + item.mimeType

                    val imageUri = item.uri
                    var imageLoader = imageLoader
                    val builder: (ImageRequest.Builder) -> Unit = {
                        it.listener(ImageRequestListener(holder, item))
                    }

                    val image = holder.image
                    val requestBuilder = ImageRequest.Builder(image.context)
                    requestBuilder.data(imageUri)
                    // Uses the view's assigned lifecycle owner, or the hosting page when there is
                    // none, so the load follows that lifecycle.
                    requestBuilder.lifecycle((image.assignedLifecycleOwner ?: image.findHostPage()).lifecycle)
                    requestBuilder.target(ImageViewTarget(image))
                    // Asks Coil for a fixed 240 by 240 pixel size instead of the view's measured
                    // size.
                    requestBuilder.size(240, 240)
                    builder(requestBuilder)
                    val request = requestBuilder.build()

                    if (imageLoader == null) {
                        imageLoader = image.context.getImageLoader()
                    }

                    // The next bind disposes this request, so a late result for the old row is not
                    // drawn into the recycled holder.
                    val disposable = imageLoader.enqueue(request)

                    val detachAction: () -> Unit = { disposable.dispose() }

                    holder.disposables.add(detachAction)

                    if (appEnv(activity).isDebuggable) {
                        holder.durationText.isVisible = false
                    } else {
                        holder.durationText.isVisible = false
                    }
                }

                // Sets the initial checkbox state from the current value; the observer below keeps
                // it updated and also fills in the number text.
                val selectedMediaList = model.selectedMedias.value as List<MediaInfo>?
                if (selectedMediaList != null && selectedMediaList.any { it.id == item.id }) {
                    holder.checkBox.setBackgroundResource(R.drawable.multimedia_selector_circle_blue)
                    holder.selectionNumber.isVisible = true
                    holder.selectedOverlay.isVisible = true
                } else {
                    holder.checkBox.setBackgroundResource(R.drawable.multimedia_selector_circle_empty)
                    holder.selectionNumber.isVisible = false
                    holder.selectedOverlay.isVisible = false
                }

                val selectionObserver = SelectionIndexObserver(holder, item)

                val cancelHandle = model.selectedMedias.observeWithCancel(
                    activity,
                    selectionObserver
                )
                holder.disposables.add(cancelHandle)

                holder.checkArea.setOnClickListener(
                    SelectorClickListener(
                        this,
                        item,
                        1,
                    )
                )
            }
        }
    }

    /**
     * The add-more tile asks the system picker for more media (shown while access is partial).
     */
    fun galleryClickAction(): suspend CoroutineScope.() -> Unit = { model.requestSourceMedias(activity) }

    // Every row uses the same layout; viewType is ignored and the row kind is handled in bind.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(activity)
            .inflate(R.layout.multimedia_gallery_item, parent, false)
        return MediaViewHolder(itemView)
    }

    // Each entry in disposables is a no-argument function; this runs it and ignores its result.
    private val resetHolderBlock: (Any?) -> Unit = {
        (it as Function0<*>).invoke()
    }
}
