/*
 * Builds a log message giving how many sessions were bound, formatted only when invoked.
 */
package com.beldalix.fleamarket.main.msg

import com.beldalix.boost.msg.SessionDO

class BindingSessionDataMessage(
    private val sessionList: List<SessionDO>,
) : () -> String {

    override fun invoke(): String {
        return "Binding session data: ${sessionList.size}"
    }
}
