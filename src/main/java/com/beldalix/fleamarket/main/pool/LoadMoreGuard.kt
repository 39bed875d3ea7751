package com.beldalix.fleamarket.main.pool

class LoadMoreGuard(
    private val model: FishPoolModel,
) {
    /**
     * A true result must be followed by loadingMore.value = false, as LoadMoreAppender and LoadMoreDone
     * do, or every later call returns false.
     */
    suspend fun run(): Boolean {
        if (model.loadingMore.value == true) return false
        model.loadingMore.value = true
        return true
    }
}
