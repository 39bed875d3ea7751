/*
 * Binds the media filter list, where each row shows a thumbnail, a name and an item count taken
 * from the model's allMedias for one filter string. Three special strings stand for all media, all
 * images and all videos, and any other string is matched as a folder name. Each bound row observes
 * selectFilterKey on the activity's lifecycle to tint itself. It also stores a removal callback on
 * the holder, which the next bind runs first, so a recycled holder never keeps observers for rows
 * it no longer shows.
 */
package com.beldalix.boost.multimedia.selector

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.folderName
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.R
import com.beldalix.boost.multimedia.MediaType
import com.beldalix.boost.multimedia.image.loadWithBuilder

class FilterAdapter(
    private val activity: AppCompatActivity,
    internal val model: MediaSelectorModel,
    private val showFilter: () -> Unit,
    internal val hideFilter: () -> Unit,
) : RecyclerView.Adapter<MediaItemHolder>() {
    /**
     * Zero while filters has no value, so no row is bound before a list is set.
     */
    override fun getItemCount(): Int = model.filters.value?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaItemHolder {
        val view = View.inflate(activity, R.layout.layout_item_media_filter, null)
        return MediaItemHolder(view)
    }

    override fun onBindViewHolder(holder: MediaItemHolder, position: Int) {
        // Null on a holder's first bind; after that it drops the observer registered for the row
        // this holder showed before.
        holder.onClickAction?.invoke()
        with(model) {
            val filterStr = filters.value!![position]
            // The thumbnail is the first matching media's uri, for example the first IMAGE entry
            // for allImagesStr; with no match it passes null.
            holder.thumbnail.loadWithBuilder(
                when(filterStr) {
                    allImagesAndVideosStr -> {
                        allMedias.value?.firstOrNull()?.uri
                    }
                    allImagesStr -> {
                        allMedias.value?.firstOrNull { it.type == MediaType.IMAGE }?.uri
                    }
                    allVideosStr -> {
                        allMedias.value?.firstOrNull { it.type == MediaType.VIDEO }?.uri
                    }
                    else -> {
                        allMedias.value?.firstOrNull {
                            it.folderName() == filterStr
                        }?.uri
                    }
                },
                {}
            )
            holder.nameText.text = filterStr
            // Uses the same matching rules as the thumbnail, so a folder row reading "(3)" has
            // three entries whose folderName equals its string; a null allMedias gives "(0)".
            holder.countText.text = "(${
                when(filterStr) {
                    allImagesAndVideosStr -> {
                        allMedias.value?.size ?: 0
                    }
                    allImagesStr -> {
                        allMedias.value?.filter { it.type == MediaType.IMAGE }?.size ?: 0
                    }
                    allVideosStr -> {
                        allMedias.value?.filter { it.type == MediaType.VIDEO }?.size ?: 0
                    }
                    else -> {
                        allMedias.value?.filter {
                            it.folderName() == filterStr
                        }?.size ?: 0
                    }
                }
            })"

            // Compares against this row's own captured filterStr, so only the row matching the
            // selected key gets SELECTED_COLOR.
            val onSelectKey = Observer<String> {
                if (it == filterStr) {
                    holder.nameText.setTextColor(SELECTED_COLOR);
                    holder.nameText.setCompoundDrawableTintList(
                        ColorStateList.valueOf(SELECTED_COLOR)
                    )
                } else{
                    holder.nameText.setTextColor(BASIC_COLOR);
                    holder.nameText.setCompoundDrawableTintList(
                        ColorStateList.valueOf(BASIC_COLOR)
                    )
                }
            }
            // LiveData delivers the current key once the activity is at least started, so a
            // freshly bound row is tinted right away.
            selectFilterKey.observe(activity, onSelectKey)
            // Detaches this binding's observer before the holder is bound again
            holder.onClickAction = { model.selectFilterKey.removeObserver(onSelectKey) }

            holder.itemView.setOnClickListener(SelectorClickListener(this@FilterAdapter, filterStr, 0))
        }
    }

    companion object {
        // The selected filter's name and icon tint, and every other row's.
        const val SELECTED_COLOR = 0xFF1E88E5.toInt()
        const val BASIC_COLOR = 0xFF1F1F1F.toInt()
    }
}
