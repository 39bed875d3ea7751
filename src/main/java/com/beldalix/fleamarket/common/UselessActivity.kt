/*
 * Sets up an edge-to-edge screen whose root is padded for the system bars, picks a drawable
 * resource id from the current time, logs that id and finishes itself, all within onCreate.
 */
package com.beldalix.fleamarket.common

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.beldalix.core.util.DebugLogger

/**
 * Placeholder activity that is not meant to be opened; it logs and closes itself right away.
 */
class UselessActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLogger.assertTrue(false) { "Should never open this activity!!!" }
        enableEdgeToEdge()
        setContentView(R.layout.activity_useless)
        
        // Only the top and bottom insets become padding, and returning CONSUMED stops the insets
        // from being dispatched further to child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main)) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(top = insets.top, bottom = insets.bottom)
            WindowInsetsCompat.CONSUMED
        }
        
        val res = when (System.currentTimeMillis().toInt()) {
            0 -> R.drawable.common_alpha_face_thonk
            1 -> R.drawable.common_alpha_face_thinking
            2 -> R.drawable.common_alpha_face_troll
            3 -> R.drawable.common_alpha_face_cry
            4 -> R.drawable.common_alpha_face_relieved
            5 -> R.drawable.common_alpha_face_surprised
            6 -> R.drawable.common_alpha_face_stonk
            7 -> R.drawable.common_alpha_face_shake
            8 -> R.drawable.common_alpha_face_no_nose
            9 -> R.drawable.common_alpha_face_smirk
            else -> System.currentTimeMillis().toInt()
        }

        // The chosen id is only written to the log and is not set on any view.
        DebugLogger.log("UselessActivity", false) { res.toString() }
        // Calling finish inside onCreate ends the activity before it starts, so the layout is not
        // shown to the user.
        finish()
    }
}
