/*
 * Handles the recovery screen's buttons. Kind 0 restarts into the main activity, and any other
 * kind leaves recovery. Both paths then finish the activity.
 */
package com.beldalix.boost

import android.content.Intent
import android.view.View
import android.widget.Toast

class RecoveryClickListener(val activity: RecoveryActivity, val kind: Int) : View.OnClickListener {

    override fun onClick(clicked: View?) {
        when (kind) {
            0 -> {
                try {
                    activity.prepareRestart()
                    // The class is looked up by name at runtime. A missing class or a failed start
                    // is shown as a toast instead of crashing.
                    val intent = Intent(activity, Class.forName("com.beldalix.fleamarket.MainActivity"))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                } catch (e: Throwable) {
                    Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                }
                activity.finish()
            }
            else -> {
                leaveRecovery(activity)
                activity.finish()
            }
        }
    }
}
