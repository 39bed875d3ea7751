/*
 * Shows a short toast with the given text, using the logger's application context.
 */
package com.beldalix.core.util

import android.widget.Toast

/**
 * 展示Toast
 */
fun showToast(message: String) {
    Toast.makeText(AppLogger.application, message, Toast.LENGTH_SHORT).show()
}
