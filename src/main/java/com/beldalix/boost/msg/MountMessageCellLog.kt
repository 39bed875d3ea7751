/*
 * Logs update for an existing node, otherwise insert, with the id.
 */
package com.beldalix.boost.msg

class MountMessageCellLog(private val node: MsgSessionBase?, private val id:String) : () -> String {
    override fun invoke(): String =
        node?.let {"update id:$id"} ?: "insert id:$id"

}
