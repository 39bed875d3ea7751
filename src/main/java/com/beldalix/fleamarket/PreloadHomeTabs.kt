/*
 * Delegates home preloading for the given activity to HomePreLoader's prepare step.
 */
package com.beldalix.fleamarket

import android.app.Activity
import com.beldalix.fleamarket.main.home.HomePreLoader

suspend fun preloadHomeTabs(act: Activity) {
    HomePreLoader.prepare(act)
}
