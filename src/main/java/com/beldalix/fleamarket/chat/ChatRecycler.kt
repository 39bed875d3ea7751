/*
 * A RecyclerView that turns touches into simple UI events for registered listeners while still
 * handing every touch to the normal RecyclerView handling. DOWN stores a copy of the event; MOVE
 * measures against it to report MOVE_UP or MOVE_DOWN past touch slop, and UP reports CLICK when
 * movement stayed under slop, then drops the copy.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.core.util.EasyThread

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

class ChatRecycler @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs, 0) {
    /**
     * When true the list never intercepts, leaving touches to its children.
     */
    var forbidInterceptTouchEvent = false

    /**
     * Copy of the last ACTION_DOWN used to measure displacement; null between gestures.
     */
    var downEvent: MotionEvent? = null

    val uiEventListeners: MutableSet<(UIEvent) -> Unit> = mutableSetOf()

    /** Main thread only; the returned call removes the listener again. */
    fun addUIEventListener(listener: (UIEvent) -> Unit): () -> Unit {
        EasyThread.checkMainThread("must invoke on main thread")
        uiEventListeners.add(listener)
        return ChatRecyclerAddUIEventListener(this, listener)
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return if (forbidInterceptTouchEvent) false else super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        e?.apply {
            when (actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // obtain copies the event because the framework reuses the passed instance
                    // after dispatch.
                    downEvent = MotionEvent.obtain(this)
                    uiEventListeners.forEach {
                        it.invoke(UIEvent.DOWN)
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    downEvent?.apply {
                        // Only measures when the first pointer is the one that went down.
                        if (e.getPointerId(0) != getPointerId(0)) {
                            return@apply
                        }
                        val dy = e.y - y
                        if (abs(dy) > ViewConfiguration.get(context).scaledTouchSlop) {
                            // Positive dy means the finger moved down the screen and is reported
                            // as MOVE_UP; with slop 24, a 40 px drag fires it on every further
                            // move event, not once.
                            if (dy > 0) {
                                uiEventListeners.forEach {
                                    it.invoke(UIEvent.MOVE_UP)
                                }
                            } else {
                                uiEventListeners.forEach {
                                    it.invoke(UIEvent.MOVE_DOWN)
                                }
                            }
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    downEvent?.apply {
                        if (e.getPointerId(0) != getPointerId(0)) {
                            return@apply
                        }
                        val dx = e.x - x
                        val dy = e.y - y
                        // Both axes must stay strictly under slop: with slop 24, a 10 px drift is
                        // a click, a 24 px one is not.
                        if (abs(dx) < ViewConfiguration.get(context).scaledTouchSlop &&
                            abs(dy) < ViewConfiguration.get(context).scaledTouchSlop) {
                            uiEventListeners.forEach {
                                it.invoke(UIEvent.CLICK)
                            }
                        }
                    }
                    // Cleared after every UP, even when the pointer ids differed.
                    downEvent = null
                }

                MotionEvent.ACTION_CANCEL -> {
                    downEvent = null
                }

                else -> {

                }
            }
        }
        return super.onTouchEvent(e)
    }
}
