/*
 * Holds one file-backed sample: a source uri, a local file, and optional metadata that stays null
 * until other code fills it in.
 */
package com.beldalix.boost.multimedia.sample

import android.net.Uri
import com.beldalix.boost.multimedia.scaffold.NamedScaffoldItem
import java.io.File

@Suppress("MemberVisibilityCanBePrivate", "unused")
open class FileSample(override val id: String) : NamedScaffoldItem(id) {

    /**
     * uri and file are lateinit, so reading either before it is assigned throws;
     * ImageSample.obtain sets both.
     */
    lateinit var uri: Uri
    lateinit var file: File
    var path: String? = null
    var name: String? = null
    var mimeType: String? = null
    var size: Long? = null
    var md5: String? = null

    companion object
}
