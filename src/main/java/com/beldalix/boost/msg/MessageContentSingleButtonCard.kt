/*
 * Models a message card with a title, a description and an optional button.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

public class MessageContentSingleButtonCard : Serializable, Navigation {
    public var title: String? = null

    public var description: String? = null

    public var buttonText: String? = null

    public var buttonUrl: String? = null

    /**
     * True only if both buttonText and buttonUrl are non-null and non-empty.
     */
    public fun hasButton(): Boolean {
        return !buttonText.isNullOrEmpty() && !buttonUrl.isNullOrEmpty()
    }
}
