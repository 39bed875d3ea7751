/*
 * Holds the loading-more footer row; its progress bar is looked up lazily and toggled by a kind-0
 * LoadingStateObserver bound to this holder.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import android.widget.ProgressBar
import com.beldalix.fleamarket.R

/**
 * 公告列表的加载更多条目
 */
class AnnouncementLoadingViewHolder(itemView: View, val model: AnnouncementModel) :
    BaseAnnouncementViewHolder(itemView) {
    /** 加载指示器 */
    val progressIndicatorLazy = lazy { itemView.findViewById<ProgressBar>(R.id.progress_indicator) }
    val loadingObserver = LoadingStateObserver(this,0)
}
