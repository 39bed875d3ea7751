package com.beldalix.boost.widget.dialog

import android.view.animation.TranslateAnimation

// Slides the sheet up from its own height to its resting position.
class SlideUpAnimation(private val sheet: CommonBottomSheetStub) :
    Function0<Unit> {
    override fun invoke() {
        // Height is read when invoked; an unmeasured sheet has height 0, so nothing slides.
        TranslateAnimation(
            0.0f,
            0.0f,
            sheet.height.toFloat(),
            0.0f
        ).apply {
            duration = 250L
            fillAfter = true
            sheet.startAnimation(this)
        }
    }
}
