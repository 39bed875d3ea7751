/*
 * Opens the profile route through open2 and passes the target user id as the targetUserId
 * parameter.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.open2

internal suspend fun openProfile(act: AppCompatActivity, targetUserId: String) {
    act.open2(
        "beldalix://profile",
        mapOf("targetUserId" to targetUserId)
    )
}
