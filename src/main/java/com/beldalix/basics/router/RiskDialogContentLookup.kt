package com.beldalix.basics.router

import com.beldalix.basics.R

import android.widget.TextView

// 找到显示的内容
internal class RiskDialogContentLookup(
    private val dialog: RiskDialogView,
) : () -> TextView? {
    /**
     * Null when the dialog view holds no content; callers must check.
     */
    override fun invoke(): TextView? = dialog.findViewById(R.id.content)
}
