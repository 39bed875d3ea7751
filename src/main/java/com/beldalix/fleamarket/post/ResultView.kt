/*
 * Inflates the result layout for a bottom sheet and turns its cancel and confirm clicks into sheet
 * results of false and true. Nothing else is set, so the sheet result changes only through these
 * two buttons.
 */
package com.beldalix.fleamarket.post

import android.view.View
import android.widget.TextView
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

internal class ResultView constructor(private val guide: PostGuide) : (BottomSheetCallbacks<Any?>) -> View {

    override operator fun invoke(buildCtx: BottomSheetCallbacks<Any?>): View {
        // With a null root the layout is not attached here; the view is returned without a parent.
        val view = View.inflate(guide.activity, R.layout.igf_layout_mod_post_guide_result, null)
        val title = view.findViewById<TextView>(R.id.title)

        // The sheet's result says whether the draft is continued.
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            buildCtx.setResult(false)
        }
        view.findViewById<View>(R.id.confirm).setOnClickListener {
            buildCtx.setResult(true)
        }
        return view
    }
}
