package com.beldalix.fleamarket.common.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beldalix.boost.multimedia.selector.MediaSelectorView

/**
 * Description: 通用选择体（图片、视频、拍摄）
 */
internal class CommonSelectFragment : BaseSelectFragment() {

    private lateinit var mediaSelectorView: MediaSelectorView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without delegate or payload, or when restored from saved state, no selector is built and
        // this returns no view.
        return if (null == delegate || null == payload || savedInstanceState != null) {
            super.onCreateView(inflater, container, savedInstanceState)
            null
        } else {
            val viewModel = payload as SelectViewModel
            mediaSelectorView = MediaSelectorView(delegate!!)
            // Observed with the activity as lifecycle owner, so the observer stays active as long
            // as the activity does.
            viewModel.resultLive.observe(delegate!!,
                resultObserver(this)
            )
            mediaSelectorView.setLoadFilter(loadFilter())
            mediaSelectorView.setOnClose(onClose(viewModel, delegate!!))
            mediaSelectorView.setOnNext(onNext(viewModel, delegate!!, this))
            mediaSelectorView.setSetupViews(setupViews(viewModel, this))
            mediaSelectorView.setSelectFilter(selectFilter(viewModel, this, delegate!!))
            mediaSelectorView.setUnselectFilter(unselectFilter(viewModel))
            mediaSelectorView.setOnSelectedSourceUpdated(onSelectedSourceUpdated(viewModel, this))
            // Both flags come from the model, which MediaSelectActivity filled from the query.
            mediaSelectorView.initViews(viewModel.enabled, viewModel.allowMulti)
            mediaSelectorView
        }
    }
}
