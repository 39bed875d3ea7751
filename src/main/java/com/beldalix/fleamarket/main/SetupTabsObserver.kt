/*
 * Reruns the setupTabs callback on every emitted string and ignores the value.
 */
package com.beldalix.fleamarket.main

import androidx.lifecycle.Observer

class SetupTabsObserver(private val setupTabs: () -> Unit) : Observer<String> {
    override fun onChanged(value: String) {
        setupTabs()
    }
}
