/*
 * Serializable, mutable image description: a file id, a URL, a width and a height, each null by
 * default.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.core.base.Navigation
import java.io.Serializable

class ImgDesc(
    var fileId: String? = null,
    var url: String? = null,
    var width: Int? = null,
    var height: Int? = null
) : Serializable, Navigation
