package com.beldalix.fleamarket.post

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.beldalix.core.util.EasyStore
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

    suspend fun performBack(act: AppCompatActivity): Boolean? = onBack.let { if (it != null) it(act) else true }

    /**
     * The page's store (the pool page hands its draft store in). Must be assigned before
     * noRemindAnyMore, or reading it throws.
     */
    lateinit var store: EasyStore

    // 不再提醒
    suspend fun noRemindAnyMore() {
        store.save("pool_post_remind_need", false)
    }
}
