/*
 * Filters each edit of a price field. It rebuilds the text the edit would produce, then rejects
 * the edit when the parsed amount passes the cap or the decimals exceed the currency's
 * fractionDigits. Returning null keeps the typed text, "" drops it, and "0." replaces a leading
 * dot.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import com.beldalix.core.util.I18nUtil

class PriceInputFilter(
    private val ctx: Context,
    private val model: PriceInputModel
) : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // 开头输入小数点时，自动补全0，返回"0."
        // 已存在小数点时禁止继续输入小数点，返回""
        // 移动到当前位置前的内容
        // 移动到当前位置后的内容
        // 合并移动内容与新内容
        // 转化总内容数字，超过99999999999999，返回""（输入无效）
        // 总内容.符号index 为-1，或，index后的长度 <= 精度数，正常，返回null（新数字可用）
        // 其他，返回""

        if (source == null) {
            return null
        }

        // 开头输入小数点时，自动补0
        if (source == ".") {

            // Typing "." into an empty field yields "0.". With dest null, neither check matches,
            // and the dot falls through to originText, which returns null.
            if (dest?.length == 0) {
                return "0."
            }

            if (dest?.contains(".") == true) {
                return ""
            }
        }
        //要输入的内容
        val insertText = source.toString()
        //现在原文内容
        val originText = dest ?: return null
        //移动到要输入的内容的光标左边的内容
        val mvLeft = originText.toString().substring(0, dstart)
        //移动到要输入的内容的光标右边的内容
        val mvRight = originText.toString().substring(dend)
        //最终原文内容
        val finalMvText = mvLeft + insertText + mvRight
        //格式化
        val amountLong = I18nUtil.parseAmount(ctx, finalMvText, model.currency.code) ?: 0.toLong()
        // Text that parseAmount cannot read becomes 0, so it always passes this cap.
        if (amountLong > 99999999999999) {
            return ""
        }
        //获取到的小数点下标
        val dotIndex = finalMvText.lastIndexOf(".")

        // Digits after the last dot must not exceed model.currency.fractionDigits. "12.34" gives
        // 5-2-1=2, which a currency with 1 decimal rejects.
        if (dotIndex>=0 && finalMvText.length-dotIndex-1 > model.currency.fractionDigits){
            return ""
        }

        return null
    }

}
