/*
 * Case 0 stores a non-null pool id as pending and loads it in the model's scope; any other case
 * sets that id's loading flag, if present, to false.
 */
package com.beldalix.fleamarket.main.pool

import androidx.lifecycle.Observer

class PoolStringObserver(
    val model: FishPoolModel,
    val caseId: Int,
) : Observer<String?> {
    override fun onChanged(value: String?) {
        when (caseId) {
            0 -> {
                if (value != null) {
                    model.pendingPoolId = value
                    model.runInScope { model.loadPool(value) }
                }
            }
            else -> {
                model.loadingByPoolId[value]?.value = false
            }
        }
    }
}
