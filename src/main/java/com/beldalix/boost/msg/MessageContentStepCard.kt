/*
 * Holds one step card's text with a link flag and two Int status fields that both default to 0.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

public class MessageContentStepCard: Serializable, Navigation {

    public var linkToNextStep: Boolean = false

    public var stepStatus: Int = 0

    public var text: String? = null

    public var collapseStatus: Int = 0

    public var collapsable: Boolean = false
}
