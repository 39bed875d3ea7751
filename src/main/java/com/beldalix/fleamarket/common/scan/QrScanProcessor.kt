package com.beldalix.fleamarket.common.scan

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

interface QrScanProcessor {
    /**
     * Returns true when this processor claims the scanned content; launch runs work in the scan
     * model's scope, and onDone ends the scan with its result.
     */
    suspend fun handle(
        activity: AppCompatActivity,
        content: String,
        launch: (suspend CoroutineScope.() -> Unit) -> Job,
        onDone: (Any?) -> Unit
    ): Boolean
}
