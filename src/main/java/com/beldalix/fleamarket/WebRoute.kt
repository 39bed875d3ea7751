/*
 * Opens one of two web container routes through the router and passes params and options along
 * unchanged.
 */
package com.beldalix.fleamarket

import android.content.Context
import com.beldalix.boost.moduleCenter

internal object WebRoute {
    suspend operator fun invoke(context: Context, route: String, params: Map<String, Any?>?, options: Map<String, Any?>?): Any? {
        // Use the transparent web container when the options ask for it.
        return if (options != null && options["transparent"] == true) {
            // Only the Boolean value true under transparent picks tWeb; a string "true" or any
            // other value falls through to cWeb.
            moduleCenter(context).router().open(context, "beldalix://tWeb", params, options)
        } else {
            moduleCenter(context).router().open(context, "beldalix://cWeb", params, options)
        }
    }
}
