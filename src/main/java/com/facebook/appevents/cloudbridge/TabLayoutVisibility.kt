/*
 * Runs the tab layout's children-visibility notifier if one is set; otherwise does nothing.
 */
package com.facebook.appevents.cloudbridge

import com.beldalix.boost.widget.IGFTabLayout

fun IGFTabLayout.notifyChildrenVisibilityChanged() {
    childrenVisibilityChangedNotifier?.invoke()
}
