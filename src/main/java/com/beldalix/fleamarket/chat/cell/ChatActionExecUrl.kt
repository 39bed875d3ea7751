/*
 * Passes a URL and message id to MsgNetwork.executeCallback and returns its untyped result for
 * callers to test.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MsgNetwork

internal suspend fun execUrl(act: AppCompatActivity, url: String, msgId: String): Any? {
    return MsgNetwork.executeCallback(act, url, msgId)
}
