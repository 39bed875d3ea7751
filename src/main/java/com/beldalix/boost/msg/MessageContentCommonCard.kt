/*
 * Text and styling for a generic card: the title and the content each get a color string and a
 * FontSize, with optional side icons, a background color and a link.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class MessageContentCommonCard : Serializable, Navigation {
    var bgColor: String? = null
    var content: String? = null
    var contentColor: String? = null
    var contentFontSize: FontSize? = null
    var leftIcon: String? = null
    var linkUrl: String? = null
    var rightIcon: String? = null
    var title: String? = null
    var titleColor: String? = null
    var titleFontSize: FontSize? = null
}
