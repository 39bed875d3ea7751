package com.beldalix.boost.widget

import androidx.lifecycle.LiveData

/** The chat input as a [BaseChatContainer] holds it: its container and the height it shows. */
interface InputPanel {
    var controller: Controllable?
    val inputViewPortHeight: LiveData<Int>
}
