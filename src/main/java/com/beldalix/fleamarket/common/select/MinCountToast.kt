package com.beldalix.fleamarket.common.select

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

internal class MinCountToast(
    private val act: AppCompatActivity,
    private val text: String
) : () -> Unit {

    /**
     * Shows text as a short toast, so it has to run on the main thread.
     */
    override fun invoke() {
        Toast.makeText(act, text, Toast.LENGTH_SHORT).show()
    }
}
