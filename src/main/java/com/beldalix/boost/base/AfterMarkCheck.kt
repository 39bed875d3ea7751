/*
 * Starts the record's exposure and returns true only if the view, its container and the view's tag
 * all still match.
 */
package com.beldalix.boost.base

import com.beldalix.boost.R

import android.view.View
import androidx.core.view.ViewCompat

internal class AfterMarkCheck(private val view: View, private val container: View, private val record: ExposureRecord) : () -> Boolean {
    override fun invoke(): Boolean {
        // The tag is compared with equals, so a view that now carries another record returns
        // false.
        return if (ViewCompat.isAttachedToWindow(view) && ViewCompat.isAttachedToWindow(container) && view.getTag(R.id.tag_exposure_record) == record) {
            record.beginExposure()
            true
        } else {
            false
        }
    }
}
