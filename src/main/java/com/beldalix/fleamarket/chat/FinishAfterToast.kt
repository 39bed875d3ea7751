/*
 * Shows the send-response error toast on the given activity, then closes that activity.
 */
package com.beldalix.fleamarket.chat

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.R

suspend fun finishAfterToast(act:AppCompatActivity) {
        Toast.makeText(act, R.string.send_rsp_err, Toast.LENGTH_SHORT).show()
        act.finish()
}
