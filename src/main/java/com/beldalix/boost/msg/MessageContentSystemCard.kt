/*
 * Carries a system card's title, content, link URL and two image strings, all null by default.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

public class MessageContentSystemCard : Serializable, Navigation {
    public var title: String? = null
    public var content: String? = null
    public var linkUrl: String? = null
    public var leftImg: String? = null
    public var rightImg: String? = null
}
