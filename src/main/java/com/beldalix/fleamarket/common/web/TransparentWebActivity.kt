package com.beldalix.fleamarket.common.web

import action.IndexedAction

internal class TransparentWebActivity : CommonWebActivity() {

    companion object {
        init {
            // Created once when the class is loaded; the instance is not kept.
            IndexedAction(28, 0)
        }
    }
}
