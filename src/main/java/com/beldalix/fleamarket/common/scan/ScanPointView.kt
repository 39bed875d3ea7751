package com.beldalix.fleamarket.common.scan

import android.content.Context
import android.view.View

/** The mark shown over one code found in the scan; a tap on it handles that code. */
class ScanPointView(ctx: Context) : View(ctx) {
    lateinit var point: ScanResult
}
