/*
 * Holds markdown text for a message along with display and editing flags; the four flags default
 * to false and the rest to null.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

public class MessageContentMarkdown : Serializable, Navigation {
    public var text: String? = null

    public var editorTitle: String? = null

    public var lineFeed: Boolean = false

    public var canEdit: Boolean = false

    public var isEdit: Boolean = false

    public var sourceMode: Boolean = false

    public var color: String? = null
}
