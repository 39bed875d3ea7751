/*
 * Normalizes a PriceInput's text after each edit to the currency symbol followed by digits and an
 * optional decimal part, then reports the parsed amount through afterTextChanged. Its own setText
 * calls re-enter this watcher. Each rewrite is therefore guarded by a comparison with the current
 * text, which ends the recursion after one nested pass, though the callback can then run for both
 * passes.
 */
package com.beldalix.boost.widget

import android.text.Editable
import android.text.TextWatcher
import com.beldalix.core.util.CurrencyInfo

class PriceTextWatcher(val priceInput: PriceInput, val currency: CurrencyInfo): TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // With showHintIfEmpty set, an emptied field stays empty so the hint shows, and no amount
        // is reported.
        if (priceInput.showHintIfEmpty && s.toString().isEmpty()) return
        try {
            val origi = s.toString()

            // Keep only digits and dots; the currency symbol is put back in front
            var formatted = s.toString().trim().replace("[^0-9\\.]".toRegex(), "")
            if (formatted.isEmpty()) {
                val symbol = currency.symbol
                    // Rewrites only when the text is not already the bare symbol, for example
                    // after every digit has been deleted.
                    if (origi != symbol) {
                        priceInput.setText(currency.symbol)
                        priceInput.setSelection(symbol.length)
                    }
            } else {
                if ("." in formatted) {
                    // A trailing dot is dropped when there is more than one dot, e.g. "1.2."
                    // becomes "1.2".
                    if (formatted.count { it == '.' } > 1 && formatted.last() == '.') {
                        formatted = formatted.dropLast(1)
                    }
                    if (formatted.startsWith(".")) {
                        // For example, ".5" becomes "0.5".
                        formatted = "0$formatted"
                    }
                }

                if (!formatted.startsWith(currency.symbol)) {
                    formatted = currency.symbol + formatted
                }

                // For "$1.5", the filtered "1.5" gets its symbol back and equals the original
                // text, so nothing is rewritten.
                if (origi != formatted) {
                    priceInput.setText(formatted)
                    priceInput.setSelection(formatted.length)
                }
            }


            priceInput.afterTextChanged.invoke(priceInput.price)
        } catch (t: Throwable) {
            val symbol = currency.symbol
            priceInput.setText(symbol)
            priceInput.setSelection(symbol.length)
            priceInput.afterTextChanged.invoke(priceInput.price)
        }
    }
}
