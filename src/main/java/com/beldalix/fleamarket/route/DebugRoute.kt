/*
 * Handles two debug routes: one turns log dumping on or off or exports logs, and the other shows
 * the app version. logDump picks its branch from the "action" param. "open" and "close" set
 * DebugLogger's dump flag. "dump" asks the user to pick a folder, then writes each cached ".log"
 * file into that folder as a gzip document. showVersionInfo shows a dialog on the main thread and
 * suspends until the dialog is dismissed. Toasts are always posted through
 * EasyThread.runOnMainThread, because this code may run off the main thread.
 */
package com.beldalix.fleamarket.route

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile
import app.util.AppInstallChecker
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.FailureResult
import com.beldalix.core.ibasics.ResultFactory
import com.beldalix.core.util.ActivityResult2
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyThread
import com.beldalix.core.util.startActivityForResult
import com.beldalix.fleamarket.common.scan.QRCodeScanActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.zip.GZIPOutputStream
import kotlin.coroutines.resume

/**
 * A null params map, a missing action or an unknown action skips every branch and still returns
 * empty success. Failures caught inside a branch are reported only by toast.
 */
suspend fun logDump(context: Context, paramsMap: Map<String, Any?>?): Any {
    when (paramsMap?.get("action")) {
        "open" -> {
            // Debuggable builds, or a passing AppInstallChecker.check, turn on dumping without
            // reading the config list.
            if (appEnv(context).isDebuggable || AppInstallChecker.check(context)) {
                DebugLogger.setDumpEnabled(enabled = true)
                EasyThread.runOnMainThread {
                    Toast.makeText(context, "Log dump enabled", Toast.LENGTH_SHORT).show()
                }
            } else {
                // Otherwise only users listed in the "openLogDumpList" config may enable it
                try {
                    // Any exception from parsing the config value, or from the cast below, lands
                    // in the catch, so the flag stays unchanged.
                    val openUserList = JSON.parseArray(
                        moduleCenter(context).config().getOptimizedSync(
                            "common",
                            "openLogDumpList",
                            null
                        ), String::class.java
                    )
                    // With no user info the lookup is for null, which matches only a null entry in
                    // the list.
                    if ((openUserList as List<String?>).contains(moduleCenter(context).userCenter().userInfo?.id)) {
                        DebugLogger.setDumpEnabled(enabled = true)
                        EasyThread.runOnMainThread {
                            Toast.makeText(context, "Log dump enabled", Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (t: Throwable) {
                    // A missing or malformed list leaves log dump off
                }
            }
        }

        "close" -> {
            // Closing has no permission check and always shows its toast.
            DebugLogger.setDumpEnabled(enabled = false)
            EasyThread.runOnMainThread {
                Toast.makeText(context, "Log dump disabled", Toast.LENGTH_SHORT).show()
            }
        }

        "dump" -> {
            val activityContext = context
            // ACTION_OPEN_DOCUMENT_TREE lets the user pick a folder; the flags ask for read,
            // write, persistable and prefix grants on it.
            val intent =
                Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                    flags =
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                }
            val activityResult: ActivityResult2? =
                if (activityContext is AppCompatActivity) {
                    activityContext.startActivityForResult(intent) as ActivityResult2?
                } else {
                    activityContext.startActivityForResult(intent) as ActivityResult2?
                }
            // A cancelled picker or a missing result leaves this null, and the whole export is
            // then skipped with no toast.
            val folderUri = activityResult?.data?.data
            if (folderUri != null) {
                // Persisting the grant keeps write access to the chosen folder after this call
                // returns.
                context.contentResolver.takePersistableUriPermission(
                    folderUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                // The tree uri is turned into the document uri of its root, which createDocument
                // needs as the parent.
                val documentFile = DocumentFile.fromSingleUri(
                    context,
                    DocumentsContract.buildDocumentUriUsingTree(
                        folderUri,
                        DocumentsContract.getTreeDocumentId(folderUri)
                    )
                )!!
                // Only regular files in cacheDir whose names end in ".log" are taken; if the
                // directory can't be listed the result is null and is handled like an empty list.
                val logFiles = context.cacheDir.listFiles { file -> file.isFile && file.name.endsWith(".log") }?.asList()
                if (!logFiles.isNullOrEmpty()) {
                    try {
                        // The first failure ends the loop; files already written stay in the
                        // folder, and the failure toast shows the exception message.
                        for (logFile in logFiles) {
                            val fileName = logFile.name
                            val folderContext = context
                            val targetFolderUri = documentFile.uri
                            val existingFileUri = targetFolderUri.let {
                                try {
                                    // Each log file becomes a new gzip document with the same
                                    // name, and creation errors are passed on to the caller.
                                    DocumentsContract.createDocument(
                                        folderContext.contentResolver,
                                        it,
                                        "application/gzip",
                                        fileName
                                    )
                                } catch (t: Exception) {
                                    throw t
                                }
                            }
                            // A null uri from createDocument leaves this null; dereferencing it
                            // below throws into the catch, so the export reports failure.
                            val targetFileUri = existingFileUri?.let {
                                DocumentFile.fromSingleUri(
                                    context,
                                    it
                                )
                            }
                            // The use blocks close gzipOut first, which writes the gzip trailer,
                            // then the output stream, then the input file. For example, "app.log"
                            // is compressed into a new document named "app.log".
                            logFile.inputStream().use { inputStream ->
                                val outputStream =
                                    context.contentResolver.openOutputStream(targetFileUri!!.uri)
                                outputStream?.use { out ->
                                    GZIPOutputStream(out).use { gzipOut ->
                                        inputStream.copyTo(
                                            gzipOut
                                        )
                                    }
                                }
                            }
                        }
                        // The success toast appears only after every file has been copied.
                        EasyThread.runOnMainThread {
                            Toast.makeText(context, "Logs exported", Toast.LENGTH_SHORT).show()
                        }
                    } catch (t: Throwable) {
                        EasyThread.runOnMainThread {
                            Toast.makeText(context, "Log export failed: ${t.message}", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    EasyThread.runOnMainThread {
                        Toast.makeText(context, "No log files to export", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
    return ResultFactory.emptySuccess()
}

/**
 * Uses the context if it is an AppCompatActivity, otherwise the current activity from appEnv; with
 * neither, it returns FailureResult(null) and shows nothing.
 */
suspend fun showVersionInfo(context: Context): Any {
    val activity = context as? AppCompatActivity
        ?: appEnv(context).currentActivity as? AppCompatActivity ?: return FailureResult(null)

    // The dialog must be built and shown on Main; the coroutine suspends here until the dismiss
    // listener resumes it.
    withContext(Dispatchers.Main) {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        // Wait until the dialog is closed before the calling page finishes
        suspendCancellableCoroutine<Unit> { continuation ->
            val dialog = AlertDialog.Builder(activity)
                .setTitle("Version")
                .setMessage(versionName)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener { continuation.resume(Unit) }
                .show()
            // Cancelling the caller's coroutine dismisses the dialog, so it doesn't outlive the
            // request.
            continuation.invokeOnCancellation { dialog.dismiss() }
        }
    }

    // Only a QR scan page is finished after the dialog closes; any other activity stays open.
    if (activity is QRCodeScanActivity) {
        activity.finish()
    }
    return ResultFactory.emptySuccess()
}
