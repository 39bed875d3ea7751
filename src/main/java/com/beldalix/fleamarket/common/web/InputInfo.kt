/*
 * Serializable input result with content, hint, images and extra map; every field is nullable.
 */
package com.beldalix.fleamarket.common.web

import com.beldalix.core.base.Navigation
import java.io.Serializable

class InputInfo(val content: String?, val hint: String?, val images: List<InputImage>?, val extra: Map<String, Any>?): Serializable, Navigation {
}
