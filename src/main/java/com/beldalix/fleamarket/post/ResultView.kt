package com.beldalix.fleamarket.post

import android.view.View
import android.widget.TextView
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

/**
 * Builds the confirm/cancel sheet body; each button reports its own boolean result.
 */
private class ResultView constructor(private val guide: PostGuide) : Function1<BottomSheetAction, View> {

    override operator fun invoke(buildCtx: BottomSheetAction): View {
        val view = View.inflate(guide.activity, R.layout.igf_layout_mod_post_guide_result, null)
        val title = view.findViewById<TextView>(R.id.title)

        // This assumes buildCtx is a BottomSheetCallbacks; any other action throws
        // ClassCastException.
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            (buildCtx as BottomSheetCallbacks).setResultAction.invoke(false)
        }
        view.findViewById<View>(R.id.confirm).setOnClickListener {
            (buildCtx as BottomSheetCallbacks).setResultAction.invoke(true)
        }
        return view
    }
}
