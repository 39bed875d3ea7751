package com.beldalix.boost.multimedia

import java.io.File

/**
 * 在缓存目录中创建以时间戳命名的文件
 */
internal suspend fun ScaffoldFileManager.genFileBlock(prefix: String, suffix: String): File {
    // Calls in the same millisecond with equal prefix and suffix share one file.
    val fileName = "$prefix${System.currentTimeMillis()}$suffix"
    return File(dir, fileName).also {
        if (!it.exists()) {
            it.createNewFile()
        }
    }
}
