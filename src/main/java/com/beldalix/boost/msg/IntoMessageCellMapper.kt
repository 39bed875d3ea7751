/*
 * Maps a key to a MessageCell holding messageMap's entry for it, either reusing the existing node,
 * which must be a MessageCell, or creating one. getValue throws if the key is absent.
 */
package com.beldalix.boost.msg

internal class IntoMessageCellMapper(
    private val messageMap: Map<String, MessageDO>
) {
    suspend fun invoke(key: String, existing: MsgSessionBase?): MsgSessionBase {
        return if (existing != null) {
            (existing as MessageCell).also { it.messages.value = messageMap.getValue(key) }
        } else {
            val cell = MessageCell(key)
            cell.messages.value = messageMap.getValue(key)
            cell
        }
    }
}
