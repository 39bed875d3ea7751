/*
 * Holds a waiting card's text and a visible value that is stored as a String.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

public class MessageContentWaitingCard : Serializable, Navigation {

    public var text: String? = null

    public var visible: String? = null
}
