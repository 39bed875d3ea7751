package com.beldalix.basics.router

import com.beldalix.basics.R

import android.view.View

// 找到复制按钮
internal class RiskDialogCopyLookup(
    private val dialog: RiskDialogView,
) : () -> View? {
    /**
     * Null when the dialog view holds no copy; callers must check.
     */
    override fun invoke(): View? = dialog.findViewById(R.id.copy)
}
