package com.beldalix.fleamarket.login

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.EasyMedia

/**
 * A null selection is ignored; only a real result reaches selectorCmp.
 */
suspend fun LoginModel.selectAvatar(act : AppCompatActivity) {
    val event = act.getString(R.string.select_photo)
    EasyMedia.select(act,
            min = 1,
            title = event,
            process = false,
            exclude = true
    )?.let {
        selectorCmp.select(it,null)
    }
}
