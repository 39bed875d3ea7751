/*
 * A suspending extension that passes the URL and the view's context to openUrl2.
 */
package com.beldalix.boost.msg

import com.beldalix.boost.openUrl2

private suspend fun ChatNotifyView.openUrlFromChat(url: String) {
    openUrl2(ctx, url)
}
