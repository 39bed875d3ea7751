/*
 * Starts a wrapped target intent for a result on behalf of a caller. onCreate reads the target
 * intent and a request id, registers a StartActivityForResult launcher and launches it. The
 * callback copies resultCode and data into result, then finishes. A missing extra, a launch that
 * throws, or a touch all finish the activity with no result. onDestroy logs the request id and the
 * data uri of the result.
 */
package com.beldalix.core.util

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat

class CommonResultActivity : AppCompatActivity() {
    var result: ActivityResult2? = null
    var requestId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This local val shadows the activity's intent property, so the code reads the launching
        // intent through getIntent() and the target through intent.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            IntentCompat.getParcelableExtra(getIntent(), "KEY_TARGET_INTENT", Intent::class.java)
        } else getIntent().getParcelableExtra<Intent>("KEY_TARGET_INTENT")
        val id = getIntent().getStringExtra("KEY_REQUEST_ID")
        requestId = id
        if (id.isNullOrEmpty() || intent == null) finish()
        else registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result = ActivityResult2(it.resultCode, it.data)
            finish()
        }.also {
            // launch can throw, for example ActivityNotFoundException when nothing handles the
            // target. The error is logged and the activity closes instead of crashing.
            try {
                it.launch(intent)
            } catch (e: Throwable) {
                DebugLogger.exception("CommonResultActivity", e)
                finish()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        finish()
        return super.onTouchEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        DebugLogger.log("CommonResultActivity", false) {
            "onDestroy with requestId: ${requestId} and data: ${result?.data?.data}"
        }
    }

    companion object {
        const val NO_CODE = 0x00
    }
}
