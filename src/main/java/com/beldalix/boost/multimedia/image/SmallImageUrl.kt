/*
 * Same logic as OssResizeUrl2: appends x-oss-process=image/resize,s_64 unless that query parameter
 * already exists; null gives null, and existing parameters are kept.
 */
package com.beldalix.boost.multimedia.image

import android.net.Uri

internal object SmallImageUrl : (String?) -> String? {
    override fun invoke(url: String?): String? {
        return url?.run {
            Uri.parse(this)
        }?.run {
            if (queryParameterNames.contains("x-oss-process")) {
                url
            } else {
                buildUpon().appendQueryParameter("x-oss-process", "image/resize,s_64")
                    .build()
                    .toString()
            }
        }
    }
}
