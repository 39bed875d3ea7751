/*
 * Pairs an optional text with an optional list of images for one message.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

public class MessageContentMultiImage : Serializable, Navigation  {
    public var text : String? = null
    public var imageList : List<MessageContentImage>? = null
}
