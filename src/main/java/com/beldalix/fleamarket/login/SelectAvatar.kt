/*
 * Lets the user pick or capture a single image and passes it to the media component.
 */
package com.beldalix.fleamarket.login

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.EasyMedia

suspend fun LoginModel.selectAvatar(act : AppCompatActivity) {
    val event = act.getString(R.string.select_photo)
    EasyMedia.select(act,
            maxSelectCount = 1,
            nextActionName = event,
            fullImageNeed = false,
            captureNeed = true
    )?.let {
        // Skipped when selection returns null.
        mediaComponent?.select(it,null)
    }
}
