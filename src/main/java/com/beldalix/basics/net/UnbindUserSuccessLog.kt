/*
 * Fixed log text reporting that a user unbind succeeded.
 */
package com.beldalix.basics.net

object UnbindUserSuccessLog : () -> String {
    override fun invoke() = "Agoo unbind user: success"
}
