/*
 * Text helpers for TextView. resolveTemplate swaps #{key:fallback} placeholders for strings from
 * the adaptive resource manager, setLocalizedText applies that result to a view, and applyGradient
 * paints text with a horizontal gradient.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.widget.TextView
import com.beldalix.boost.moduleCenter

// Replaces each #{key:fallback} with the localized string for key, or with fallback when there is none
fun resolveTemplate(ctx: Context, text: String): String {
    var outputText = text
    Regex("#\\{([^:]+):([^}]+)\\}").findAll(text).forEach { matchResult ->
        val keyToGetLocalizedValue = matchResult.groups[1]?.value
        var textWhenNotLocalized = matchResult.groups[2]?.value
        if (keyToGetLocalizedValue != null && textWhenNotLocalized != null) {
            moduleCenter(ctx).adaptiveResourceManager.getString(keyToGetLocalizedValue).let { moustExp ->
                if (moustExp != null) {
                    textWhenNotLocalized = moustExp
                }
            }
            // Replaces every copy of this placeholder at once. For example, "#{ok:OK} / #{ok:OK}"
            // becomes "Yes / Yes" when ok resolves to Yes, and later identical matches find
            // nothing left to replace.
            outputText = outputText.replace(matchResult.value, textWhenNotLocalized!!)
        }
    }
    return outputText
}

fun applyGradient(view: TextView, colors: IntArray) {
    val paint: TextPaint = view.getPaint()
    val width: Float = paint.measureText(view.getText().toString())
    // Before layout there is no Layout, so one line is assumed.
    val lines: Int = if (view.getLayout() != null) {
        view.getLayout().lineCount
    } else {
        1
    }
    // The gradient spans x from 0 to the measured text width, and CLAMP extends the edge colours
    // beyond that range.
    val textShader: Shader = LinearGradient(0f, (view.textSize * lines / 2), width,
        (view.textSize * lines / 2), colors,
        null, Shader.TileMode.CLAMP)
    view.getPaint().shader = textShader
    view.invalidate()
}

fun setLocalizedText(view: TextView, template: String) {
    view.text = resolveTemplate(view.context, template)
}
