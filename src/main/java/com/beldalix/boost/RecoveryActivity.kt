/*
 * Shows a crash screen whose text comes from the "crashInfo" intent extra, with the details hidden
 * until the details button is tapped. Restart kills this app's matching processes, then starts the
 * package's launch intent and finishes. Confirm instead closes every activity in the task that
 * shares this activity's affinity.
 */
package com.beldalix.boost

import android.app.ActivityManager
import android.os.Bundle
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.util.concurrent.atomic.AtomicInteger

class RecoveryActivity : AppCompatActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        supportActionBar?.hide()
        setContentView(R.layout.igf_activity_recovery)
        val llView = findViewById<View>(R.id.llView)
        // Pads the root by the system-bar insets, because edge-to-edge drawing would otherwise put
        // content under the bars; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(llView) { view, windowInsetsCompat ->
            val insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            return@setOnApplyWindowInsetsListener windowInsetsCompat
        }

        // Kills every process of this app except the recovery process
        fun RecoveryActivity.killAppProcesses() {
            val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val processes = am.runningAppProcesses

            for (process in processes) {
                // This is a substring match, so a name like "<package>:remote" qualifies unless it
                // also contains "recovery".
                if (process.processName.contains(packageName) && !process.processName.contains("recovery")) {
                    // Failures are swallowed so that one process that cannot be killed does not
                    // end the loop.
                    runCatching {
                        am.killBackgroundProcesses(process.processName)
                        Process.killProcess(process.pid)
                    }
                }
            }
        }

        val crashInfo = intent.getStringExtra("crashInfo")
        val btnDetail = findViewById<View>(R.id.btnDetail)
        val svInfo = findViewById<View>(R.id.svInfo)
        val tvErrorInfo = findViewById<TextView>(R.id.tvErrorInfo)
        val btnRestart = findViewById<View>(R.id.btnRestart)
        val btnConfirm = findViewById<View>(R.id.btnConfirm)
        // A missing extra makes crashInfo null, which the string template prints as "null".
        tvErrorInfo.text = "Oops!!! App Crashed:\n\n$crashInfo"

        // Holds 0 while the details are hidden and 1 once they are shown; it is never reset.
        val atomicInt = AtomicInteger(0)

        // Reveals the crash details once
        btnDetail.setOnClickListener {
            if (0 != atomicInt.get()) return@setOnClickListener
            btnDetail.visibility = View.GONE
            atomicInt.set(1)
            svInfo.visibility = View.VISIBLE
        }
        btnRestart.setOnClickListener {
            killAppProcesses()
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            startActivity(intent)
            finish()
        }

        btnConfirm.setOnClickListener {
            finishAffinity()
        }

        // The start state matches the flag's 0: the button is visible and the details are hidden.
        btnDetail.visibility = View.VISIBLE
        svInfo.visibility = View.GONE
    }
}
