/*
 * Opens a pool URL via the callback's activity, from a coroutine.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.openUrl

private suspend fun openPoolUrl(callback: HeadTabAdapterCallback, url: String) {
    callback.activity.openUrl(url)
}
