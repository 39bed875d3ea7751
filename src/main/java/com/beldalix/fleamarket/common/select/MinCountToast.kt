package com.beldalix.fleamarket.common.select

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

internal class MinCountToast(
    private val act: AppCompatActivity,
    private val str: String
) : () -> Unit {

    /**
     * Shows str as a short toast, so it has to run on the main thread.
     */
    override fun invoke() {
        Toast.makeText(act, str, Toast.LENGTH_SHORT).show()
    }
}
