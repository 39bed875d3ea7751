/*
 * Suspends while passing the event-publish route to open2 with the given context.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.content.Context
import com.beldalix.boost.open2

internal suspend fun openEventPublisher(context: Context) {
    open2(context, "beldalix://fishPoolEventPublish")
}
