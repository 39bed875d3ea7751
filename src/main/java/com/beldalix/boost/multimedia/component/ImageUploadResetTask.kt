package com.beldalix.boost.multimedia.component

import kotlinx.coroutines.CoroutineScope

/**
 * Clears the published upload state.
 */
internal fun ImageUploadCmp.resetTask(): suspend CoroutineScope.() -> Unit = {
    stateLiveData.postValue(null)
}
