/*
 * Builds the bottom-sheet view for the owner's option list. The options fill a vertical
 * RecyclerView, and clicking one first calls the owner's onClick with it and then dismisses the
 * sheet through BottomSheetCallbacks, so the handler runs before the sheet closes. A cancel area
 * appears only when the owner has a cancelOption. It is then labelled with that option's
 * actionName and handled by a DialogClickListener with index 0; otherwise the area is GONE.
 */
package com.beldalix.boost.widget.dialog

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.R
import com.beldalix.boost.widget.IGFText

internal class OptionSheetContent(
    private val owner: MultiOptionButtonSheetDialog
) : (BottomSheetAction) -> View {
    override fun invoke(buildContext: BottomSheetAction): View {
        val rootView = LayoutInflater.from(owner.context).inflate(R.layout.widget_multi_option, null)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.optionRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(owner.context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = OptionAdapter(owner.options) { option: MultiOptionItem ->
            owner.onClick(option)
            (buildContext as BottomSheetCallbacks<*>).dismiss()
        }

        val cancelZone = rootView.findViewById<View>(R.id.optionCancelArea)
        val cancelButton = rootView.findViewById<IGFText>(R.id.optionCancelButton)
        val cancelOption = owner.cancelOption
        if (cancelOption != null) {
            cancelZone.visibility = View.VISIBLE
            cancelButton.text = cancelOption.actionName
            val cancelListener = DialogClickListener(0, owner, buildContext)
            cancelZone.setOnClickListener(cancelListener)
        } else {
            cancelZone.visibility = View.GONE
        }
        return rootView
    }
}
