/*
 * Serializable, mutable input made of optional text and an optional list of ImgDesc images.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.core.base.Navigation
import java.io.Serializable

class InputDesc(
    var text: String? = null,
    var images: List<ImgDesc>? = null
) : Serializable, Navigation
