/*
 * Holds a warning card's title and description, plus a URL and the text shown for it.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

public class MessageContentWarningCard : Serializable, Navigation{
    public var title: String? = null

    public var description: String? = null

    public var url: String? = null

    public var urlText: String? = null
}
