package com.beldalix.fleamarket.post

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The edit page's model: the page model routes its back handling here, and the form's container
 * runs its keyboard work through inputHandler.
 */
class EditUnitModel : PostViewModel() {
    /** Set by the page model: asks about the draft; true or false finish the page, null keeps it. */
    var onBack: (suspend (AppCompatActivity) -> Boolean?)? = null

    val inputHandler = MutableLiveData<(suspend CoroutineScope.() -> Unit) -> Job>({ task -> runOnUI(task) })

    suspend fun performBack(act: AppCompatActivity): Boolean? = onBack?.invoke(act) ?: true
}
