/*
 * Holds a tip's text together with a link; both may be null.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

public class MessageContentTip : Serializable, Navigation {

    public var text: String? = null

    /**
     * 跳转链接
     * */
    public var tipUrl: String? = null
}
