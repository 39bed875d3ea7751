/*
 * Reports a successful More share to the bottom sheet as shareTo More, result succ; buildCtx must
 * implement BottomSheetCallbacks, or the cast throws.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

class ShareToMoreSuccessAction(
    private val buildCtx: BottomSheetAction
) {
    operator fun invoke() {
        (buildCtx as BottomSheetCallbacks<Map<String, String>>).setResult(mapOf("shareTo" to "More", "result" to "succ"))
    }
}
