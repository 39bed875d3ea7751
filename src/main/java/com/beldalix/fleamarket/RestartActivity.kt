/*
 * Restarts the app through its main process: a broadcast asks that process to prepare, and a
 * RestartReadyReceiver resumes the waiting coroutine when the ready broadcast returns. The process
 * named after the package is then killed. After a half-second pause, WelcomeActivity starts in a
 * new task. Once this screen stops, it finishes and removes its task, and its destruction kills
 * its own process.
 */
package com.beldalix.fleamarket

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Process
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class RestartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_restart)

        // Apply edge-to-edge padding
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Launch coroutine
        lifecycleScope.launch {
            // Runs in the lifecycle scope, so the waits suspend without blocking the UI and end if
            // the activity is destroyed.
            killMainProcess(this@RestartActivity, this@RestartActivity)
            // Wait 0.5 seconds after killing main process
            delay(500)
            // Start WelcomeActivity
            startActivity(Intent(this@RestartActivity, WelcomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Self-killing to ensure this process is terminated
        Process.killProcess(Process.myPid())
    }

    override fun onStop() {
        super.onStop()
        // Once WelcomeActivity covers this screen, ending the activity and its task leads to
        // onDestroy and the self-kill.
        finishAndRemoveTask()
        finish()
    }

    companion object {

        suspend fun killMainProcess(activity: RestartActivity, context: Context) {
            // Wait until main process cleans up
            withTimeout(1000) {
                // Resumed by RestartReadyReceiver. If no ready broadcast arrives within 1000 ms,
                // withTimeout cancels the wait and throws, so the kill below is skipped.
                suspendCancellableCoroutine<Unit> { continuation ->
                    val receiver = RestartReadyReceiver(context, continuation)
                    // register to be ready receiver
                    ContextCompat.registerReceiver(
                        context,
                        receiver,
                        IntentFilter("com.beldalix.fleamarket.RESTART_READY"),
                        ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                    continuation.invokeOnCancellation {
                        // The receiver may already have unregistered itself, and unregistering
                        // twice throws.
                        runCatching { context.unregisterReceiver(receiver) }
                    }
                    // ask main process cleaning up
                    val intent = Intent("com.beldalix.fleamarket.PREPARE_RESTART")
                    // Limits the request to this app's own components.
                    intent.setPackage(activity.packageName)
                    context.sendBroadcast(intent)
                }
            }
            // Wait 0.5 seconds after main process prepared restart
            delay(500)

            // Killing main process
            val am: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Matches the app's default process, whose name equals the package name, and stops at
            // the first match.
            for (p in am.runningAppProcesses) {
                if (p.processName == context.getPackageName()) {
                    am.killBackgroundProcesses(p.processName)
                    DebugLogger.log("IGF-Restart", false) { "killMainProcess processName:${p.processName} packageName:${context.packageName}" }
                    // killBackgroundProcesses only reaches processes the system treats as
                    // background, so the pid is also killed directly.
                    Process.killProcess(p.pid)
                    break
                }
            }
        }

    }
}
