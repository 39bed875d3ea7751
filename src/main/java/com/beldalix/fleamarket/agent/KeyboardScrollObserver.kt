/*
 * Observes a Boolean keyboard-visibility value and scrolls the price editor's scroller. On hide,
 * it calls updatePriceMayNeed and resets the scroll to scrollBufferHeight. On show with the
 * postage input focused, it scrolls further by however far the input's bottom overlaps the screen
 * bottom after the watcher's buffered height is subtracted.
 */
package com.beldalix.fleamarket.agent

import android.graphics.Point
import androidx.lifecycle.Observer
import com.beldalix.boost.widget.FitLayoutScrollerView
import com.beldalix.core.util.Marker
import com.beldalix.core.util.TripleLiveData

class KeyboardScrollObserver(
    val updatePriceMayNeed: ()->Unit,
    val host: PriceEditView,
    val watcher: Marker
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Any value that is not a Boolean, including null, throws here.
        val isShow= value as Boolean

        if(!isShow) updatePriceMayNeed()

        if(isShow){
            if(host.postageInput.isFocused){
                val top= IntArray(2).let { host.postageInput.getLocationOnScreen(it);it[1] }
                val height= host.postageInput.height
                // The watcher must be a TripleLiveData; its second value is the buffered height,
                // and null counts as 0.
                val bufferedHeight= ((watcher as TripleLiveData).second.value as Int?)?:0
                // 输入框底部到屏幕底部剩余的空间，为负时需要滚动
                val locationTop= (host.postageInput.context.resources.displayMetrics.heightPixels-(top+height))-bufferedHeight
                // Example: screen 2000, top 1500, height 100 and buffer 600 give 2000-1600-600 =
                // -200, so it scrolls.
                if(locationTop<0){
                    // Subtracting the negative gap adds it: a scrollBufferHeight of 300 and a gap
                    // of -200 scroll to 500.
                    val bufferedHeight=host.scrollBufferHeight -locationTop
                    val scroller: FitLayoutScrollerView = host.scroller
                    scroller.reachedTarget=false
                    val point= Point(0,bufferedHeight)
                    scroller.targetPoint=point
                    scroller.scrollTo(0,bufferedHeight)
                }
            }
        }
        else {
            // Hiding always returns to the base offset scrollBufferHeight, whatever the earlier
            // scroll was.
            host.scroller.reachedTarget=false
            val bufferedHeight=host.scrollBufferHeight
            val point= Point(0,bufferedHeight)
            host.scroller.targetPoint=point
            host.scroller.scrollTo(0,bufferedHeight)
        }
    }
}
