/*
 * Builds one bottom-tab item for a MainTab. The label appears only for a positive labelRes, any
 * animation path is preloaded, and the icon starts on its unselected static frame. Every global
 * layout calls notifyLayoutAdjustBlock through NotifyLayoutListener, which does nothing until an
 * owner assigns the block.
 */
package com.beldalix.fleamarket.main

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.boost.widget.StopMotionView
import com.beldalix.fleamarket.R

class MainTabView(private val mainTab: MainTab, context: Context) : FrameLayout(context) {
    var notifyLayoutAdjustBlock: (() -> Unit)? = null

    /**
     * With this view as root, the layout is attached here and the root is returned, so itemView is
     * the tab view itself.
     */
    val itemView: View = View.inflate(context, R.layout.view_main_tab, this)
    val icon: StopMotionView = itemView.findViewById(R.id.main_tab_icon)
    val label: IGFText = itemView.findViewById(R.id.main_tab_label)
    val notify: IGFrameLayout = itemView.findViewById(R.id.main_tab_notify_layout)
    val indicator: IGFrameLayout = itemView.findViewById(R.id.main_tab_indicator)
    val number: IGFText = itemView.findViewById(R.id.main_tab_notify_text)
    val fakeNumber: IGFText = itemView.findViewById(R.id.main_tab_notify_text_fake)

    init {
        if (mainTab.labelRes > 0) {
            label.setText(context.getString(mainTab.labelRes))
            label.setVisibility(View.VISIBLE)
        }
        mainTab.animPath?.let { icon.preload(it) }
        icon.showStaticFrame(mainTab.unselectedIconRes)
        viewTreeObserver.addOnGlobalLayoutListener(NotifyLayoutListener(this))
    }
}
