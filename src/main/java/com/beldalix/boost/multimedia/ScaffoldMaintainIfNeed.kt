/*
 * Prepares media_scaffold/<fileTag> in internal storage and deletes every other entry in
 * media_scaffold. It then stores that folder as dir for later file and sample creation.
 */
package com.beldalix.boost.multimedia

import android.content.Context
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.FileUtils
import java.io.File

/**
 * 维护管理文件系统
 */
internal suspend fun ScaffoldFileManager.maintainIfNeed(ctx: Context) {

    // 创建系统监管文件夹
    val maintainDirPath = File(ctx.filesDir, "media_scaffold")
    if (!maintainDirPath.exists())
        maintainDirPath.mkdirs()
    else if (!maintainDirPath.isDirectory) {
        maintainDirPath.delete()
        maintainDirPath.mkdirs()
    }
    // 根目录下除fileTag文件夹外都删掉
    if (maintainDirPath.exists() && maintainDirPath.isDirectory) {
        maintainDirPath.listFiles()?.forEach {
            DebugLogger.log("ScaffoldFileManager", false) { "maintain delete:${it.absolutePath}" }
            // If the tag changes from a to b, folder a is deleted here and folder b is created
            // below.
            if (it.name != ScaffoldFileManager.fileTag) {
                FileUtils.deleteFile(it)
            }
        }
    }

    // 创建fileTag文件夹
    val maintainDir = File(maintainDirPath, ScaffoldFileManager.fileTag)
    if (!maintainDir.exists())
        maintainDir.mkdirs()
    else if (!maintainDir.isDirectory) {
        // An entry named fileTag that is a file survives the sweep above, and it is replaced here
        // by a directory.
        maintainDir.delete()
        maintainDir.mkdirs()
    }

    // 记录当前可操作文件夹
    dir = maintainDir
}
