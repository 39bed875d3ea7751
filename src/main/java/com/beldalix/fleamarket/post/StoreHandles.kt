/*
 * Records each handle in the model's resultMap under its id; a later handle with a repeated id
 * replaces the earlier one.
 */
package com.beldalix.fleamarket.post

import com.beldalix.boost.multimedia.scaffold.ProcessHandle

class StoreHandles (
    private val model: MediaPickModel
): (List<ProcessHandle>) -> Unit {
    override fun invoke(handles: List<ProcessHandle>) {
        handles.forEach { handle ->
            model.resultMap[handle.id] = handle
        }
    }
}
