package com.beldalix.fleamarket.main.pool

class LoadMoreGuard(
    private val model: FishPoolModel,
) {
    /**
     * A true result must be followed by loadingMore.l(false), as LoadMoreAppender and LoadMoreDone
     * do, or every later call returns false.
     */
    suspend fun run(): Boolean {
        if (model.loadingMore.d() == true) return false
        model.loadingMore.l(true)
        return true
    }
}
