/*
 * Copies the device logcat output, line by line, into a new per-process file in the app cache
 * directory. First it runs the previous loop's stop handler and deletes stale log files. Then it
 * installs an onStop that kills logcat and flushes and closes the file. The call blocks its
 * coroutine while logcat keeps producing output.
 */
package com.beldalix.core.util

import android.content.Context
import android.icu.text.SimpleDateFormat
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * 启动日志收集循环
 * * 指定目录: /data/user/0/${appPkg}/cache/GF-${进程名}-${时间}.log
 * * 自动清理: 启动时会自动删除最后修改超过 1 天的旧日志文件
 */
fun CoroutineScope.runLogcatLoop(ctx: Context) {
    //结束上一个日志循环
    LogcatManager.onStop?.invoke()

    // 1. 生成文件名
    val startTime = SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.CHINA).format(Date())
    val pName = ctx.packageName
    // Removing the package name leaves only the process suffix. For example, com.x:push becomes
    // :push, and the main process becomes empty and is renamed main.
    var currentProcessName = EasyProcess.currentName(ctx)
        //去掉前缀
        .replace(pName, "")

    if (currentProcessName.isEmpty()) {
        currentProcessName = "main"
    }

    val newFileName = "GF-$currentProcessName-$startTime.log"
    val newFile = File(ctx.cacheDir, newFileName).apply {
        createNewFile()
    }

    // 清理逻辑
    val oneDaysMillis = TimeUnit.DAYS.toMillis(1)
    val currentTime = System.currentTimeMillis()

    // listFiles returns null if the directory can't be listed, hence the safe call. Deletion
    // errors are swallowed one file at a time.
    ctx.cacheDir.listFiles { file ->
        file.isFile &&
                file.name.startsWith("GF-") &&
                file.name.endsWith(".log") &&
                (currentTime - file.lastModified() > oneDaysMillis)
    }?.forEach { oldFile ->
        runCatching {
            oldFile.delete()
        }
    }

    val outputStream = newFile.outputStream()
    val writer = outputStream.writer(Charsets.UTF_8).buffered()

    //开始日志收集
    val process: Process = ProcessBuilder("logcat", "-v", "time")
        .redirectErrorStream(true) // 合并标准输出和错误输出，避免错误流占满缓冲区阻塞进程
        .start()

    // Flushing only hands the data to the OS, while fd.sync forces it onto disk. Any error is
    // returned in the Result rather than thrown.
    fun flushAndSync(): Result<Unit> {
        return runCatching {
            // 先刷新缓存
            writer.flush()
            // 强制将 Buffer 使用 fd 同步到磁盘
            outputStream.fd.sync()
        }
    }

    //设置本次循环的关闭处理
    LogcatManager.onStop = {
        runCatching { process.destroy() }
        flushAndSync()
        runCatching { writer.close() }
        runCatching { outputStream.close() }
    }

    // The read blocks until logcat closes its output, for example after onStop destroys the
    // process.
    BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
        reader.lineSequence().forEach { line ->
            val job = coroutineContext[Job]
            //正常都运行进行写入操作，协程不再活跃时只读取不写入
            val running = job == null || job.isActive
            // After cancellation, lines are still drained from logcat but no longer written.
            if (running) {
                //写入操作，并及时刷新，保证可读性
                writer.write(line)
                writer.newLine()
                //保证安全刷入
                flushAndSync()
            }
        }
    }
}
