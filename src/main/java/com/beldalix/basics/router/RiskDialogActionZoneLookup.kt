package com.beldalix.basics.router

import com.beldalix.basics.R

import android.view.View

// 找到操作视图
internal class RiskDialogActionZoneLookup(
    private val dialog: UrlRiskDialogHolder.RiskDialogView,
) : () -> View? {
    /**
     * Null when the dialog view holds no url_risk_action_zone; callers must check.
     */
    override fun invoke(): View? = dialog.findViewById(R.id.url_risk_action_zone)
}
