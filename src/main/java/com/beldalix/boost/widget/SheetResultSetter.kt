package com.beldalix.boost.widget

import kotlinx.coroutines.CompletableDeferred

/**
 * DSL callback delivering bottom sheet layer results into the popup deferred.
 * 把 bottom sheet layer 结果回传到 popup deferred 的 DSL。
 */
internal class SheetResultSetter<T>(
    private val resultDeferred: CompletableDeferred<T?>
) : (T?) -> Unit {

    override fun invoke(data: T?) {
        // complete has no effect once the deferred is completed, so the first result wins.
        resultDeferred.complete(data)
    }
}
