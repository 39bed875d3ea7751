/*
 * Copies a cached sample's file into igf_media_dump/<fileTag> under the app's external files
 * directory. It first makes sure both folders exist as directories. It then clears every other
 * entry from the root, so only the current tag's dump remains.
 */
package com.beldalix.boost.multimedia

import android.content.Context
import com.beldalix.boost.multimedia.sample.FileSample
import com.beldalix.core.util.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 把缓存的样本文件复制到外部存储的独立文件夹
 */
private suspend fun ScaffoldFileManager.dumpSample(ctx: Context, sample: FileSample) {
    val dumpDirPath = File(ctx.getExternalFilesDir(null), "igf_media_dump")
    if (!dumpDirPath.exists())
        dumpDirPath.mkdirs()
    else if (!dumpDirPath.isDirectory) {
        // A plain file in the way is removed so that mkdirs can create the folder.
        dumpDirPath.delete()
        dumpDirPath.mkdirs()
    }
    val dumpDir = File(dumpDirPath, fileTag)
    if (!dumpDir.exists())
        dumpDir.mkdirs()
    else if (!dumpDir.isDirectory) {
        dumpDir.delete()
        dumpDir.mkdirs()
    }
    // 删掉文件夹中名字不是fileTag的内容
    if (dumpDirPath.exists() && dumpDirPath.isDirectory) {
        dumpDirPath.listFiles()?.forEach {
            // Only an entry named fileTag is kept, so folders left by other tags are removed.
            if (it.name != fileTag) {
                FileUtils.deleteFile(it)
            }
        }
    }
    val dumpFile = File(dumpDir, "${sample.file.name}")
    if (!dumpFile.exists())
        dumpFile.createNewFile()
    FileInputStream(sample.file).use { fis ->
        FileOutputStream(dumpFile).use { fos ->
            val buffer = ByteArray(1024)
            var limit = 0
            // read returns -1 at end of stream, which ends the loop. Only the limit bytes read
            // each time are written, so a 2500-byte file is copied as 1024, 1024 and 452.
            while (fis.read(buffer).also { limit = it } > 0) {
                fos.write(buffer, 0, limit)
            }
        }
    }
}
