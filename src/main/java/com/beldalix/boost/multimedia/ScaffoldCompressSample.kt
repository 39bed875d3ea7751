/*
 * Makes a sample file for a uri after waiting for MediaInit through the smart runner, then does
 * the work on the IO dispatcher. File uris are compressed into dir, content uris are compressed
 * into path unless path is a video, and other schemes give null.
 */
package com.beldalix.boost.multimedia

import android.content.Context
import android.net.Uri
import com.beldalix.boost.moduleCenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun ScaffoldFileManager.genSample(context: Context, uri: Uri, path: String): String? {
    context.moduleCenter().smartRunner().waitFor(MediaInit::class, true)
    return withContext(Dispatchers.IO) {
        when (uri.scheme) {
            "file" -> {
                // The file branch returns what compress returns, while the content branch always
                // returns path.
                Compressor.compress(uri.toString().replace("file://", ""), dir.absolutePath)
            }
            "content" -> {
                // Videos pass through uncompressed; other content is compressed from the
                // stream into path.
                if (File(path).type() == ScaffoldFileType.VIDEO) {
                    path
                } else {
                    Compressor.compress(context.contentResolver.openInputStream(uri), path)
                    path
                }
            }
            else -> { null }
        }
    }
}
