/*
 * Builds a completion log line with the handle id, the count that processTimes returns at call
 * time, and the uri and path of the handle's item.
 */
package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.multimedia.scaffold.getProcessHandle

private class ProcessDoneLog(private val image: ImageSample, private val processTimes: () -> Int) : () -> String {
    override fun invoke() = "process id:${getProcessHandle(image)?.id} done,".plus(
        "processTimes:${processTimes()} ".plus(
            "uri:${getProcessHandle(image)?.itemSample?.uri?.toString()}, ".plus(
                "path:${getProcessHandle(image)?.itemSample?.let { it.path ?: it.file.absolutePath }}"
            )
        )
    )
}
