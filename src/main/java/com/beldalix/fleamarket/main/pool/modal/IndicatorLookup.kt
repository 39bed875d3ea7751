/*
 * Finds the progress indicator inside the given item view by id each time it is invoked.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import android.widget.ProgressBar
import com.beldalix.fleamarket.R

private class IndicatorLookup(private val itemView: View) : () -> ProgressBar {
    override fun invoke(): ProgressBar = itemView.findViewById(R.id.progress_indicator)
}
