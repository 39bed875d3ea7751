/*
 * Hands each non-null media list to the gallery adapter and, once the adapter reports the submit
 * finished, passes that same list to the selector's onSelectedSourceUpdated hook; debug log lines
 * mark the start and end of each submit.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.widget.IGFRecycler
import com.beldalix.core.util.DebugLogger

/**
 * ============================================================================
 * 逻辑：媒体列表提交
 * 描述：收到非空的媒体列表时提交给列表适配器，提交完成后通知 onSelectedSourceUpdated 回调（如有）
 * ============================================================================
 */
class ListSubmitCallback(
    private val selectRecycler: IGFRecycler,
    private val selectorView: MediaSelectorView
) : (List<MediaInfo>?) -> Unit {
    override fun invoke(medias: List<MediaInfo>?) {
        // A null list is skipped, so neither the adapter nor the hook is called.
        if (medias != null) {
            DebugLogger.log("MediaSelectRender","submit")
            (selectRecycler.adapter as MediaGalleryAdapter).submitListWithExtras(medias) {
                // Runs in the completion callback, so the hook sees the list only after the
                // adapter has taken it.
                DebugLogger.log("MediaSelectRender","submitDone")
                selectorView.onSelectedSourceUpdated?.invoke(medias)
            }
        }
    }
}
