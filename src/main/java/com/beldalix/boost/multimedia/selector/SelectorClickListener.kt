/*
 * Handles clicks for two adapters chosen by mode: mode 0 treats the payload as a filter name,
 * applies it through the model's scope and hides the filter panel; any other mode treats it as a
 * media item and toggles its selection. The caller must pair each mode with the matching adapter
 * and payload types, since both are cast without a check.
 */
package com.beldalix.boost.multimedia.selector

import android.view.View
import com.beldalix.boost.multimedia.contentUri
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.multimedia.MediaInfo
import java.io.Serializable

/**
 * ============================================================================
 * 逻辑：列表项点击处理
 * 描述：mode 为 0 时按筛选项名称执行筛选并隐藏筛选面板；否则为媒体项建立缓存标记后切换其选中状态
 * ============================================================================
 */
class SelectorClickListener(val target: RecyclerView.Adapter<*>, val payload: Serializable, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val filterAdapter = (target as FilterAdapter);val filter = (payload as String)
                // hideFilter is invoked right after the selection is handed to runInScope.
                filterAdapter.model.runInScope { filterAdapter.selectFilter(filter) }
                filterAdapter.hideFilter.invoke()
            }
            else -> {
                val galleryAdapter = (target as MediaGalleryAdapter);val info = (payload as MediaInfo)
                // 若该媒体项尚无缓存标记，则新建一个
                galleryAdapter.itemCache.getOrPut(info.contentUri().toString()) { SelectionMarker() }
                galleryAdapter.model.toggleSelect(info)
            }
        }
    }
}
