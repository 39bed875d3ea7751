package com.beldalix.boost.widget

import android.view.View

import com.facebook.appevents.cloudbridge.notifyChildrenVisibilityChanged

/**
 * 标签布局滚动监听
 * @property tabLayout IGFTabLayout 标签布局
 */
class TabLayoutScrollListener(val tabLayout: IGFTabLayout) : View.OnScrollChangeListener {
    /**
     * Every scroll change, whatever its offsets or direction, notifies the tab layout that its children's visibility changed.
     */
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        tabLayout.notifyChildrenVisibilityChanged()
    }
}
