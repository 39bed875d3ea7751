/*
 * Serves the pages of a ViewPager2 from a list of MsgTabEntry definitions, always in mode 0 since
 * the sole constructor fixes it. Each entry's content type ordinal is its view type.
 * onCreateViewHolder maps that type back to an entry, inflates the entry's layout and builds a
 * digest or notification page holder around the pager and the MsgModel.
 */
package com.beldalix.fleamarket.main.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Shows the message tab pages (mode 0; the image cards of mode 1 are pool/view/ImageCardAdapter,
 * beside the pool gallery). host and target are cast back to the pager and the model.
 */
internal class ImageGalleryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private val mode: Int
    private val items: List<Any?>
    private val host: Any?
    private val target: Any?

    constructor(pager: ViewPager2, pageDefinition: List<Any?>, model: MsgModel) {
        mode = 0
        items = pageDefinition
        host = pager
        target = model
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(pos: Int): Int {
        return when (mode) {
            // Entries that share a content type share one view type. If two entries are
            // DigestList, both get the layout of the first one found.
            0 -> (items[pos] as MsgTabEntry).contentType.ordinal
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (mode) {
            // The position is not passed on, so the holder binds from its own state.
            0 -> (holder as MsgViewHolder).bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> {
                // The entry's index is inflated as a layout resource id. A view type with no
                // matching entry fails here.
                val entry = items.find { (it as MsgTabEntry).contentType.ordinal == viewType } as MsgTabEntry?
                    ?: error("Unknown viewType: $viewType")
                when (entry.contentType) {
                    MsgTabContentTypeEnum.DigestList -> MsgDigestPageHolder(
                        host as ViewPager2,
                        LayoutInflater.from(parent.context).inflate(entry.index, parent, false),
                        target as MsgModel
                    )
                    MsgTabContentTypeEnum.NotificationList -> MsgNotificationsPageHolder(
                        host as ViewPager2,
                        LayoutInflater.from(parent.context).inflate(entry.index, parent, false),
                        target as MsgModel
                    )
                }
            }
            else -> error("Unknown mode: $mode")
        }
    }
}
