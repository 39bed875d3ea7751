/*
 * Builds a log line from the activity's simple class name and the URL. A null name or URL prints
 * as "null".
 */
package com.beldalix.boost.widget

import android.app.Activity

internal class WebLayerLogMessage(
    private val act: Activity,
    private val url: String?
) : () -> String {

    override fun invoke(): String = "act:${act::class.simpleName} url:$url"
}
