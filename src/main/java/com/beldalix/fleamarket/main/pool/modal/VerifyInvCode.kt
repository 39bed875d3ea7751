package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.fleamarket.bestpractices.ensureLoggedIn
import com.beldalix.fleamarket.main.pool.FishPoolNetwork
import com.beldalix.fleamarket.main.pool.PoolDetailItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks login, submits the invitation code to join the pool, then hands the result to the sheet.
 * Both exit paths dismiss the spinner.
 */
internal suspend fun verifyInvCode(
    act: AppCompatActivity,
    view: View,
    pool: PoolDetailItem,
    invCode: String,
    ctx: BottomSheetCallbacks<Boolean>,
    sheetView: View
) {
    // Show a transient spinner while the code is verified. It is cancelled
    // on every exit path.
    val cancelSpinner = withContext(Dispatchers.Main) { lookupCancel(act, sheetView) }
    if (!ensureLoggedIn(act)) {
        // Not logged in: only clean up the spinner.
        withContext(Dispatchers.Main) { invokeCancelOnFailure(cancelSpinner) }
        return
    }
    // poolId is turned into text and parsed as a Long, so a non-numeric id throws here.
    val result =
        FishPoolNetwork.joinPoolWithVerCode(view.context, invCode, "${pool.poolId}".toLong())
    // The spinner is dismissed on the main thread before the sheet receives the result.
    withContext(Dispatchers.Main) {
        invokeCancel(cancelSpinner)
    }
    ctx.setResult(result)
}
