package com.beldalix.boost.widget

import androidx.lifecycle.LiveData

/** The chat content as a [BaseChatContainer] holds it: its container and the height it renders. */
interface Selectable {
    val renderedViewPortHeight: LiveData<Int>
    var controller: Layoutable?
}
