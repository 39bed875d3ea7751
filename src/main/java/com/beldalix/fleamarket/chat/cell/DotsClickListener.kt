/*
 * Turns a tap on a dot into a smooth switch to that page of the indicator's pager.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

/** 点击指示器圆点切换页面 (the dots indicator kind of DispatchClickListener) */
internal class DotsClickListener(private val position: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
                // The target must be a DotsIndicator.
                val indicator = target as DotsIndicator
                when (val pager = indicator.pager) {
                    null -> return
                    else -> {
                        if(indicator.dotsClickable) {
                            // Taps past the last page are ignored: with a pager of 2 pages, a tap
                            // at position 3 does nothing.
                            if(position < pager.count) {
                                pager.setCurrentItem(position, true)
                            }
                        }
                    }
                }
    }
}
