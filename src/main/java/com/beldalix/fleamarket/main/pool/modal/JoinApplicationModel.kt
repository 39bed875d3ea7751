/*
 * Keeps the join form's state for its views, with submission gated by a state that starts
 * DISABLED. Submission runs as a main-thread start step, then the form post on the IO dispatcher,
 * then a main-thread finish step.
 */
package com.beldalix.fleamarket.main.pool.modal

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.base.BaseModel
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class JoinApplicationModel : BaseModel() {
    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var poolHead: PoolHeadResponse
    var loadingDialog: android.app.Dialog? = null

    val submitState: MainThreadMediator<FishPoolJoinApplicationModal.FishPoolJoinApplicationModel.SubmitState> =
        MainThreadMediator(FishPoolJoinApplicationModal.FishPoolJoinApplicationModel.SubmitState.DISABLED)
    val event: MutableLiveData<Any> = MutableLiveData()
    val modalState: MutableLiveData<FishPoolJoinApplicationModal.ModalState> =
        MutableLiveData(FishPoolJoinApplicationModal.ModalState.ACTIVE)

    // The last main-thread step runs whether the submission succeeds or fails
    suspend fun AppCompatActivity.submitApplication() = try {
        withContext(Dispatchers.Main) {
            onSubmitStart()
        }
        withContext(Dispatchers.IO) {
            // The activity is passed explicitly because inside withContext, this is the
            // CoroutineScope.
            postApplicationForm(this@submitApplication)
        }
    } finally {
        // NonCancellable lets the finish step run even after the coroutine is cancelled, where a
        // plain withContext would throw at once.
        withContext(NonCancellable + Dispatchers.Main) {
            onSubmitFinish()
        }
    }

}
