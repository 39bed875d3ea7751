package com.beldalix.boost.multimedia

import android.content.Context
import com.beldalix.boost.moduleCenter
import java.io.File

/**
 * 在缓存目录中创建以时间戳命名的文件
 */
internal suspend fun ScaffoldFileManager.genFileBlock(context: Context, prefix: String, suffix: String): File {
    // Waits for MediaInit before the lateinit dir is read, as genFile does.
    context.moduleCenter().smartRunner().waitFor(MediaInit::class, true)
    // Calls in the same millisecond with equal prefix and suffix share one file.
    val fileName = "$prefix${System.currentTimeMillis()}$suffix"
    return File(dir, fileName).also {
        if (!it.exists()) {
            it.createNewFile()
        }
    }
}
