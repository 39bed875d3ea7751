/*
 * Runs a runtime permission request for a caller and keeps its outcome. onCreate reads a
 * permission array and a request id from the launching intent. It launches
 * RequestMultiplePermissions at once, with a PermissionResultListener that stores the
 * ReportResult2 in result and then finishes. If either extra is null or empty, or the user touches
 * the screen, the activity finishes early without a result.
 */
package com.beldalix.core.util

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

class CommonPermissionActivity : AppCompatActivity() {

    var result: ReportResult2? = null
    var requestId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // runCatching turns a failing extra read into null, so a bad intent ends in finish()
        // rather than a crash.
        val requested = runCatching {
            intent.getStringArrayExtra(
                "KEY_PERMISSIONS"
            )
        }.getOrNull()
        val id = runCatching {
            intent.getStringExtra(
                "KEY_REQUEST_ID"
            )
        }.getOrNull()
        requestId = id
        if (id.isNullOrEmpty() || requested.isNullOrEmpty())
            finish()
        else {
            PermissionResultListener(
                callback = {
                    result = it
                    finish()
                },
                activity = this).let {
                // The Activity Result API requires launchers to be registered before the activity
                // is started, which is why this happens in onCreate.
                registerForActivityResult(
                    ActivityResultContracts.RequestMultiplePermissions(),
                    it
                ).launch(requested)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        finish()
        return super.onTouchEvent(event)
    }

    companion object {
        const val NO_CODE = 0x00
    }
}
