package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.sample.ImageSample
import processhandle.getProcessHandle

/**
 * processTimes is read when logging; path falls back to the file's absolute path when null.
 */
private class ProcessDoneLog(private val image: ImageSample, private val processTimes: () -> Int) : () -> String {
    override fun invoke() = "process id:${image.getProcessHandle()?.id} done,".plus(
        "processTimes:${processTimes()} ".plus(
            "uri:${image.getProcessHandle()?.sample?.uri?.toString()}, ".plus(
                "path:${image.getProcessHandle()?.sample?.let { it.path ?: it.file.absolutePath }}"
            )
        )
    )
}
