/*
 * A FrameLayout that watches touches passing through without consuming any: a vertical drag beyond
 * touch slop from the down point sets the model's input intent to Idle.
 */
package com.beldalix.fleamarket.chat

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

class ChatZone @JvmOverloads constructor(val ctx: Context, attrs: AttributeSet?) : FrameLayout(ctx, attrs, 0, 0) {
    var downY = 0.0f

    var model: ChatModel? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                ev.x
                downY = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                val dy = abs(ev.y - downY)
                if (dy > ViewConfiguration.get(context).scaledTouchSlop) {
                    // Fires on each move past slop, not once per gesture; ctx must be an
                    // AppCompatActivity or the cast throws.
                    model?.changeInputIntent(ctx as AppCompatActivity, InputIntent.Idle)
                }
            }
            else -> {

            }
        }

        return super.dispatchTouchEvent(ev)
    }
}
