package com.beldalix.basics.router

import com.beldalix.basics.R

import android.view.View

// 找到操作视图
internal class RiskDialogActionZoneLookup(
    private val dialog: RiskDialogView,
) : () -> View? {
    /**
     * Null when the dialog view holds no actionZone; callers must check.
     */
    override fun invoke(): View? = dialog.findViewById(R.id.actionZone)
}
