/*
 * Lazily builds a log message of a result code and a possibly null intent.
 */
package com.beldalix.boost

import android.content.Intent

internal class InvalidSignInResultMessage(
    private val resultCode: Int,
    private val intent: Intent?,
) : () -> String {
    override fun invoke() =
        "Invalid result. resultCode: $resultCode, intent: $intent"
}
