/*
 * Helpers for app storage: filesSubdir returns a folder under the app's files directory and
 * creates it when missing, isMediaStoreUri tests a uri's scheme and authority, and unzip writes
 * each zip entry as a file below a target folder. unzip takes over the input stream. It closes
 * that stream, the zip stream and the last entry's output when it finishes and when it fails. Any
 * failure is rethrown after that cleanup.
 */
package com.beldalix.core.util

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

/** App files: a folder under filesDir, the MediaStore uri check, unzipping a stream into a folder. */
object FileManager {
    @JvmStatic
    fun filesSubdir(directory: Application, value: String?): File {
        var path = directory.filesDir.absolutePath
        // A null or empty value returns filesDir itself; "cache" gives filesDir/cache.
        if (!TextUtils.isEmpty(value)) {
            path = path + File.separator + value
        }
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    @JvmStatic
    fun isMediaStoreUri(uri: Uri?): Boolean {
        return uri != null && "content" == uri.getScheme() && "media" == uri.getAuthority()
    }

    // Extracts a zip stream below the given directory; entries whose path contains "../" or that resolve outside it are skipped.
    @JvmStatic
    fun unzip(input: InputStream?, destDir: String?) {
        if (input == null || destDir == null) return
        var destPath: String = destDir
        // The trailing slash lets entry names be appended directly: "/data/x" with entry "a/b.txt"
        // becomes "/data/x/a/b.txt".
        if (!destDir.endsWith("/")) destPath = destPath + "/"
        var entryOut: FileOutputStream? = null
        var zipStream: ZipInputStream? = null
        try {
            zipStream = ZipInputStream(input)
            val buf = ByteArray(1024)
            val buffer = StringBuffer(200)
            // The canonical base is resolved once, and each entry's resolved path is compared
            // against it.
            val baseCanonicalPath = File(destPath).canonicalPath
            while (true) {
                val ze = zipStream.nextEntry ?: break
                buffer.append(ze.name)
                val entryName = buffer.toString()
                buffer.delete(0, buffer.length)
                if (entryName.contains("../")) {
                    continue
                }
                val entryFile = File(destPath + entryName)
                val entryCanonicalPath = entryFile.canonicalPath
                // Appending the separator keeps a sibling such as "/data/x2" from passing as a
                // prefix match of "/data/x".
                if (entryCanonicalPath != baseCanonicalPath && !entryCanonicalPath.startsWith(baseCanonicalPath + File.separator)) {
                    continue
                }
                if (ze.isDirectory) {
                    entryFile.mkdirs()
                    continue
                }
                // A file entry can arrive before any entry for its folder, so the parent folders
                // are made here.
                if (!entryFile.parentFile.exists()) {
                    entryFile.parentFile.mkdirs()
                }
                val out = FileOutputStream(entryFile)
                entryOut = out
                // ZipInputStream's read returns -1 at the end of the current entry, so this loop
                // copies one entry in chunks of 1024 bytes.
                while (true) {
                    val readLen = zipStream.read(buf, 0, 1024)
                    if (readLen <= 0) {
                        break
                    }
                    out.write(buf, 0, readLen)
                }
                // entryOut still points at this stream, so the cleanup closes it a second time; a
                // second close of a FileOutputStream has no effect.
                out.close()
            }
        } catch (e_: Exception) {
            try {
                AppLogger.log("FileManager", "unzip: IOException:" + e_.message)
            } finally {
                try {
                    entryOut?.close()
                    zipStream?.close()
                    input.close()
                } catch (closeException: IOException) {
                    AppLogger.log("FileManager", "close Stream Exception:" + closeException.message)
                }
            }
            throw e_
        } catch (e_: Throwable) {
            try {
                entryOut?.close()
                zipStream?.close()
                input.close()
            } catch (closeException: IOException) {
                AppLogger.log("FileManager", "close Stream Exception:" + closeException.message)
            }
            throw e_
        }
        // On success, close failures are only logged and do not fail the unzip.
        try {
            entryOut?.close()
            zipStream?.close()
            input.close()
        } catch (e_: IOException) {
            AppLogger.log("FileManager", "close Stream Exception:" + e_.message)
        }
    }
}
