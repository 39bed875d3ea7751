/*
 * Sets the nickname and falls back to "User" only for null, so an empty name stays empty.
 */
package com.beldalix.fleamarket.chat

import android.widget.TextView

class NickNameSetter(private val nick: TextView) : (String?) -> Unit {

    override fun invoke(it: String?) {
        nick.text = it ?: "User"
    }
}
