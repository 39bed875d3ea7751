/*
 * Shows a bottom sheet that cannot be cancelled, with a max height ratio of 0.88, whose content
 * comes from joinApplicationCallback. It suspends for the sheet's result and turns a null or false
 * result into false.
 */
package com.beldalix.fleamarket.main.pool.modal

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse

object FishPoolJoinApplicationModal {

    suspend fun show(activity: AppCompatActivity, response: PoolHeadResponse): Boolean {
       return EasyDialog.showBottomSheet(
            activity = activity,
            cancelable = false,
            maxHeightRatio = 0.88f,
            contentViewCallback = joinApplicationCallback(activity, response )
        ) == true
    }
}
