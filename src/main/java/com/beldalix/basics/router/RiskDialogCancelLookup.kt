package com.beldalix.basics.router

import com.beldalix.basics.R

import android.view.View

// 找到关闭操作视图
internal class RiskDialogCancelLookup(
    private val dialog: RiskDialogView,
) : () -> View? {
    /**
     * Null when the dialog view holds no cancel; callers must check.
     */
    override fun invoke(): View? = dialog.findViewById(R.id.cancel)
}
