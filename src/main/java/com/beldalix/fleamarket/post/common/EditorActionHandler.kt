/*
 * Handles the soft keyboard's action key for a price view or a description view, with what
 * choosing the branch. Branches 0 and 1 cast the view to PriceInput and read the minimum or
 * maximum price field. Branch 2 and any other value cast it to Desc and turn the tag field's text
 * into tags. The handler consumes GO, SEARCH, SEND, NEXT and DONE by returning true. Any other
 * action returns false, so the TextView's default handling still runs.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.beldalix.boost.modular.UnitView
import com.beldalix.core.util.I18nUtil

/**
 * The value of what must match the concrete type of view: 0 and 1 need a PriceInput, and any other
 * value needs a Desc, or the cast in onEditorAction throws ClassCastException.
 */
class EditorActionHandler(
    private val view: UnitView,
    private val what: Int
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (what) {
            0 -> {
                with(view as PriceInput) {
                    when (actionId) {
                        EditorInfo.IME_ACTION_GO,
                        EditorInfo.IME_ACTION_SEARCH,
                        EditorInfo.IME_ACTION_SEND,
                        EditorInfo.IME_ACTION_NEXT,
                        EditorInfo.IME_ACTION_DONE -> {
                            // If priceModel() returns null, no price is stored, but the input is still
                            // hidden.
                            unitModel.priceModel()?.run {
                                val input = minPriceInput.text.toString()
                                updatePrice(activity, input)
                            }
                            // The view is hidden whether or not a price model exists, and only
                            // after any price update has run.
                            hide()
                            true
                        }

                        else -> false
                    }
                }
            }

            1 -> {
                with(view as PriceInput) {
                    when (actionId) {
                        EditorInfo.IME_ACTION_GO,
                        EditorInfo.IME_ACTION_SEARCH,
                        EditorInfo.IME_ACTION_SEND,
                        EditorInfo.IME_ACTION_NEXT,
                        EditorInfo.IME_ACTION_DONE -> {
                            unitModel.priceModel()?.run {
                                // Same flow as branch 0 but reads the maximum field, and writes
                                // the parsed amount straight into priceAlert instead of calling
                                // updatePrice.
                                val input = maxPriceInput.text.toString()
                                // The text is parsed using common.currency, and the result is published to
                                // priceAlert.
                                priceAlert.value =
                                    I18nUtil.parseAmount(activity, input, common.currency)
                            }
                            // As in branch 0, the view is hidden even when priceModel() is null.
                            hide()

                            true
                        }

                        else -> false
                    }
                }
            }

            else -> {
                with(view as Desc) {
                    when (actionId) {
                        EditorInfo.IME_ACTION_GO,
                        EditorInfo.IME_ACTION_SEARCH,
                        EditorInfo.IME_ACTION_SEND,
                        EditorInfo.IME_ACTION_NEXT,
                        EditorInfo.IME_ACTION_DONE -> {
                            // The whole tag field text is handed over on each action; this handler
                            // does not clear the field.
                            unitModel.setTagsFromText(activity, tagInput.text.toString())
                            // Focus is cleared and the keyboard is hidden through v's window
                            // token, the TextView that sent the action, not through the view
                            // field.
                            v.clearFocus()
                            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                                v.windowToken, 0
                            )

                            true
                        }

                        else -> {
                            // Returning false leaves unlisted actions, such as IME_ACTION_NONE, to
                            // the TextView's own handling.
                            false
                        }
                    }
                }
            }
        }
    }
}
