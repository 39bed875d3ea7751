package com.beldalix.fleamarket.post.common

import com.beldalix.fleamarket.post.PostViewModel

/** The post form's bottom tool bar: the page model sets what its buttons do. */
class ToolBarModel : PostViewModel() {
    /** Back to picking photos. */
    var onBack: () -> Unit = {}

    /** The price field was opened; the page stamps the time. */
    var onPriceTouched: () -> Unit = {}
}
