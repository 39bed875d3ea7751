/*
 * Reports this app's own not-responding state at most once per distinct main-thread stack.
 * checkAnr scans the process error states from the given ActivityManager. For a NOT_RESPONDING
 * entry whose uid matches this process, it turns the main looper thread's stack trace into a JSON
 * array string. A string that differs from lastStack is stored there and submitted through
 * ReportBuilder. Throwables go to CrashGuard, and the check is skipped while CrashGuard reports
 * this class as crashing.
 */
package diagnostics

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import androidx.camera.camera2.internal.h_2
import app.payment.NetworkUtils
import app.payment.ReportBuilder
import guard.CrashGuard
import org.json.JSONArray
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object AnrDetector {

    @JvmField
    val uid = Process.myUid()
    @JvmField
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    @JvmField
    var lastStack = ""
    @JvmField
    val stackCache = h_2(20)

    @JvmStatic
    fun checkAnr(processes: ActivityManager?) {
        if (CrashGuard.isCrashing(AnrDetector::class.java)) {
            return
        }
        try {
            if (processes != null) {
                val processesInErrorState = processes.processesInErrorState
                if (processesInErrorState != null) {
                    for (process in processesInErrorState) {
                        if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && process.uid == uid) {
                            val thread = Looper.getMainLooper().thread
                            val stackTrace = thread.stackTrace
                            val stackTraceJson = JSONArray()
                            for (ste in stackTrace) {
                                stackTraceJson.put(ste.toString())
                            }
                            // The full JSON text, not a digest, is both the duplicate key and the
                            // report payload, so two ANRs with identical frames in a row produce
                            // equal strings and the second is skipped.
                            val hash = stackTraceJson.toString()
                            if (hash != lastStack && NetworkUtils.isInternalThread(thread)) {
                                lastStack = hash
                                ReportBuilder.create(process.shortMsg, hash).submit()

                            }
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(AnrDetector::class.java, t)
        }
    }

}
