/*
 * A plain FrameLayout that holds one ScanResult in point, which must be set before it is read.
 */
package com.beldalix.fleamarket.common.scan

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout

@SuppressLint("ViewConstructor")
class ScanOverlayView(ctx: Context): FrameLayout(ctx) {

    /** 闪电点 */
    lateinit var point: ScanResult

}
