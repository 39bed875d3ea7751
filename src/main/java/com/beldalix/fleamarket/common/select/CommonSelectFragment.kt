/*
 * Builds the selector view for the Common scene from the SelectViewModel that the activity hands
 * over as payload. Each MediaSelectorView hook is a separate object built from the view model, and
 * for some hooks also from the delegate activity or this fragment. The hooks cover mime loading,
 * count limits, close, next and restoring preselected items. preformInit runs last, after every
 * hook is assigned, and reads the enabled and allowMulti flags.
 */
package com.beldalix.fleamarket.common.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.lifecycle.Observer
import com.beldalix.boost.multimedia.selector.MediaSelectorView

/**
 * Description: 通用选择体（图片、视频、拍摄）
 */
internal class CommonSelectFragment : BaseSelectFragment() {

    lateinit var mediaSelectorView: MediaSelectorView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Shows no view if the activity did not inject delegate and payload, or when the fragment
        // is restored from saved state; the view from super is discarded.
        return if (null == delegate || null == payload || savedInstanceState != null) {
            super.onCreateView(inflater, container, savedInstanceState)
            null
        } else {
            // This is an unchecked cast, so a payload of another type throws ClassCastException.
            val viewModel = payload as SelectViewModel
            mediaSelectorView = MediaSelectorView(delegate!!)
            // Observed with the view lifecycle owner, so the observer stays active only as long
            // as this fragment's view does.
            viewModel.resultLive.observe(viewLifecycleOwner,
                Observer<Any?> { SelectorInsetsPadding(this)(it as Insets?) }
            )
            mediaSelectorView.loadFilter = ImageMimeLoadFilter
            mediaSelectorView.onClose = SelectorCloseAction(viewModel, delegate!!)
            mediaSelectorView.onNext = SelectorNextAction(viewModel, delegate!!, this)
            mediaSelectorView.setupViews = SelectorViewsSetup(viewModel, this)
            mediaSelectorView.selectFilter = MaxCountSelectFilter(viewModel, this, delegate!!)
            mediaSelectorView.unselectFilter = PreSelectedUnselectFilter(viewModel)
            mediaSelectorView.onSelectedSourceUpdated = PreSelectedRestore(viewModel, this)
            mediaSelectorView.preformInit(viewModel.enabled, viewModel.allowMulti)
            mediaSelectorView
        }
    }
}
