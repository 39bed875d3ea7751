/*
 * Normalizes a price EditText after each edit so it reads as the current unit's prefix followed by
 * digits and dots, and clears the price model's special state once a number is entered. Every
 * write uses setText only when the text differs, so the re-entrant call that setText triggers
 * finds the text stable and stops.
 */
package com.beldalix.fleamarket.agent

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.beldalix.fleamarket.post.common.PriceInput

/** 按类型处理文本变化：价格输入（0 Agent输入框: AgentInputTextWatcher; 1 网页输入框: common/web PendingTextWatcher; 2 文字颜色: TextColorWatcher）。 */
class AgentTextWatcher(
    val type: Int,
    val target: Any,
    val holder: Any
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        when (type) {
            else -> {
                val input = target as PriceInput
                val editText = holder as EditText
                runCatching {
                    val text = s.toString()
                    // Example: with a prefix holding no digit or dot, text of the prefix plus ".5"
                    // strips to ".5", becomes "0.5" and is written back as the prefix plus "0.5".
                    val value = s.toString().trim().replace("[^0-9.]".toRegex(), "")
                    if (value.isEmpty()) {
                        val default =
                            if (input.unitModel.priceModel()?.special?.value == true) "" else input.unitModel.currentUnit().prefix
                        if (text != default) {
                            editText.setText(default)
                            editText.setSelection(default.length)
                        }
                        // This return leaves afterTextChanged itself, since runCatching is inline,
                        // so the rest of the block and onFailure are skipped.
                        return
                    }

                    input.unitModel.priceModel()?.also {
                        if (it.special?.value == true) {
                            input.unitModel.priceModel()?.toggleSpecial(input.act, false)
                        }
                    }

                    val pointCount = value.count { it == '.' }
                    var fixedValue = value
                    // A trailing dot is dropped when there is more than one dot.
                    if (pointCount > 1 && fixedValue.endsWith(".")) {
                        fixedValue = fixedValue.dropLast(1)
                    }
                    if (fixedValue.startsWith(".")) {
                        fixedValue = "0$fixedValue"
                    }
                    if (!fixedValue.startsWith(input.unitModel.currentUnit().prefix)) {
                        fixedValue = "${input.unitModel.currentUnit().prefix}$fixedValue"
                    }

                    if (text != fixedValue) {
                        editText.setText(fixedValue)
                        editText.setSelection(fixedValue.length)
                    }
                }.onFailure {
                    // Any exception resets the box to the same default used when nothing numeric
                    // remains.
                    val resetText =
                        if (input.unitModel.priceModel()?.special?.value == true) "" else input.unitModel.currentUnit().prefix
                    editText.setText(resetText)
                    editText.setSelection(resetText.length)
                }
            }
        }
    }

    override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}
}
