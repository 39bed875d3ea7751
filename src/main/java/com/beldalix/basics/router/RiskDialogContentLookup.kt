package com.beldalix.basics.router

import com.beldalix.basics.R

import android.widget.TextView

// 找到显示的内容
internal class RiskDialogContentLookup(
    private val dialog: UrlRiskDialogHolder.RiskDialogView,
) : () -> TextView? {
    /**
     * Null when the dialog view holds no url_risk_info; callers must check.
     */
    override fun invoke(): TextView? = dialog.findViewById(R.id.url_risk_info)
}
