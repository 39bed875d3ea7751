/*
 * Subclasses supply the LiveData, and the spinner observes it only between attach and detach, so a
 * detached footer holds no observer.
 */
package com.beldalix.fleamarket.main.msg

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** The conversation list's footer: a spinner while the observed flag (a page loading) is true. */
abstract class MsgDigestCellLoadingLayout(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * This is read on each attach and each detach, and the removal finds the observer only if both
     * calls return the same LiveData.
     */
    abstract fun getObservable(): LiveData<*>

    private val progress = ProgressBar(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * Only a value equal to true shows the spinner, while false, null or a value of any other type
     * hides it.
     */
    private val observer = Observer<Any?> { progress.visibility = if (it == true) VISIBLE else GONE }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getObservable().observeForever(observer)
    }

    override fun onDetachedFromWindow() {
        getObservable().removeObserver(observer)
        super.onDetachedFromWindow()
    }
}
