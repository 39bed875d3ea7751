/*
 * Edit text that recolors every #tag after each text change and can paint its glyphs with a
 * vertical gradient. afterTextChanged calls highlightHashtags, which rebuilds the whole text with
 * fresh color spans and writes it back with replace. That write fires afterTextChanged again, so
 * isHighlighting makes the nested call return early. The selection is saved before the replace and
 * restored, clamped to the new length, afterwards.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import java.util.regex.Pattern

/**
 * 发布页：商品描述输入框
 *  - #标签实时高亮
 *  - 提供特效渐变
 */
class PostDescInput @JvmOverloads constructor(
    val ctx: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(ctx, attrs, 0) {

    /* region 颜色渐变特效 */
    // 高亮刷新中的标记，防止 replace 触发的文字变化回调重入
    var isHighlighting = false
    /**
     * Must hold exactly two colors to match the two gradient positions in onDraw, or
     * LinearGradient throws.
     */
    var gradientColors: IntArray? = null

    /** 绘制前按渐变色设置文字着色器 */
    override fun onDraw(canvas: Canvas) {
        gradientColors?.let {
            // Rebuilt on every draw, running from the top edge down to the current view height.
            paint.shader = LinearGradient(
                0f, 0f, 0f, height.toFloat(),
                it,
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            )
        }
        super.onDraw(canvas)
    }
    /* endregion */

    /* region #标签实时高亮 */
    // 匹配 #xxxx / ＃xxxx 的标签，直至空格 / 换行 / 逗号／全角逗号结束
    private val hashtagPattern = Pattern.compile("[#＃]([^ \\t\\r\\n,，]+)")
    private val hashtagColor = Color.parseColor("#5C78B0")

    init {
        // 文字变化时刷新高亮
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (isHighlighting) return
                isHighlighting = true
                // The replace inside this call re-enters afterTextChanged, which sees the flag and
                // returns at once.
                highlightHashtags(s)
                isHighlighting = false
            }
        })
    }

    private fun highlightHashtags(editable: Editable) {
        // 获取当前文本
        val plain = editable.toString()
        // 以纯文本重建，并先给整段文本设为默认色
        val builder = SpannableStringBuilder(plain).apply {
            // 先恢复整段为默认文本颜色
            val defaultSpan = ForegroundColorSpan(textColors.defaultColor)
            // Since the whole text is replaced, spans set elsewhere are dropped; this
            // default-color span also clears the color from text that is no longer a tag.
            setSpan(defaultSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val matcher = hashtagPattern.matcher(plain)
        // For example, in "买 #复古相机，包邮" the match covers "#复古相机", including the # and stopping at
        // the full-width comma. A lone # with nothing after it matches nothing.
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            builder.setSpan(
                ForegroundColorSpan(hashtagColor),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 保持光标位置
        val start = selectionStart.coerceAtLeast(0)
        // Read before the replace, which would move the cursor; -1 (no selection) becomes 0.
        val end = selectionEnd.coerceAtLeast(0)
        editable.replace(0, editable.length, builder)
        setSelection(
            start.coerceAtMost(editable.length),
            end.coerceAtMost(editable.length)
        )
    }
    /* endregion */
}
