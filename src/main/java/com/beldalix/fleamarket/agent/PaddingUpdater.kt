package com.beldalix.fleamarket.agent

import insets.ConfigValues

class PaddingUpdater(private val fragment: MediaSelectFragment2) : (ConfigValues?) -> Unit {
    override fun invoke(it: ConfigValues?) {
        // A null insets value leaves the selector's current padding untouched.
        it ?: return
        fragment.mediaSelectorView.apply {
            setPadding(
                it.left,
                it.top,
                it.right,
                it.bottom
            )
        }
    }
}
