/*
 * Computes the keyboard height as the root view's height minus the visible frame's bottom, clamped
 * at zero, then subtracts the system bar height to get a fitted value, and publishes both heights
 * plus a visibility flag to LiveData.
 */
package com.beldalix.core.util

import android.graphics.Rect
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

/**
 * 监听软键盘
 */
internal class KeyboardWatcherListener(
    private val rootView: View,
    private val thisRun: EasyLayout,
    private val act: AppCompatActivity,
    private val keyboardHeight: MutableLiveData<Int>,
    private val keyboardFitHeight: MutableLiveData<Int>,
    private val keyboardVisible: MutableLiveData<Boolean>
) : () -> Unit {
    override fun invoke() {
        val r = Rect()
        val viewH = rootView.height
        rootView.getWindowVisibleDisplayFrame(r)

        val imeH = (viewH - r.bottom).coerceAtLeast(0)
        val systemBar = thisRun.getSystemBarsHeight(act)
        val fitH = (imeH - systemBar).coerceAtLeast(0)

        keyboardHeight.setValueIfChanged(imeH, ListenerHeightChangedCheck)
        keyboardFitHeight.setValueIfChanged(fitH, ListenerFitHeightChangedCheck)
        // Counts as visible only above 15% of the root height: 400 px on a 2000 px view passes,
        // while 300 px does not.
        keyboardVisible.updateIfChanged(imeH > viewH * 0.15)
    }
}
