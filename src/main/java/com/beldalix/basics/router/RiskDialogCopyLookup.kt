package com.beldalix.basics.router

import com.beldalix.basics.R

import android.view.View

// 找到复制按钮
internal class RiskDialogCopyLookup(
    private val dialog: UrlRiskDialogHolder.RiskDialogView,
) : () -> View? {
    /**
     * Null when the dialog view holds no url_risk_copy; callers must check.
     */
    override fun invoke(): View? = dialog.findViewById(R.id.url_risk_copy)
}
