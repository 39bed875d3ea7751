/*
 * Turns an UploadState into a one-line text with the record's handle id, a state label, the image
 * uri and the remote URL held in image.format.
 */
package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.scaffold.getProcessHandle

// Format state change for debug logging.
internal class StateChangeLog(
    private val record: ImageUploadRecord,
    private val newState: UploadState
) : () -> String {
    override fun invoke(): String {
        // Flags are checked in the order finished, failed, cancelled, so a state with several
        // flags set reports the first match. With none set, it shows the progress, for example
        // "progressing[30]".
        val stateStr = when {
            newState.finished -> "success"
            newState.failed -> "failed[${newState.errorCode?.name}|${newState.errorMessage}]"
            newState.cancelled -> "canceled"
            else -> "progressing[${newState.progress}]"
        }
        return "stateChanged, id:${getProcessHandle(record.image)?.id} state:$stateStr " +
                "with uri:${record.image.uri} remoteUrl:${record.image.format}"
    }
}
