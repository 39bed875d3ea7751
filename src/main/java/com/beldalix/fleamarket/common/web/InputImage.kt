/*
 * Serializable image entry with id and URL; width and height default to 0.
 */
package com.beldalix.fleamarket.common.web

import com.beldalix.core.base.Navigation
import java.io.Serializable

class InputImage (val id: String, val url: String, val width: Int = 0, val height: Int = 0): Serializable, Navigation {

}
