/*
 * Suspends while showing an alert with the is_continue_prof message and returns its nullable
 * result.
 */
package com.beldalix.fleamarket.login

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.dialog.EasyDialog

private suspend fun showProfileConfirmDialog(act: AppCompatActivity): Unit? =
        EasyDialog.showAlert(act, message = act.getString(R.string.is_continue_prof))
