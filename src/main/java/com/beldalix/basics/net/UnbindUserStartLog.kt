/*
 * Fixed log text marking the start of a user unbind.
 */
package com.beldalix.basics.net

object UnbindUserStartLog : () -> String {
    override fun invoke() = "Agoo start unbind user"
}
