/*
 * Bottom sheet view for entering a price and a second amount stored as a price alert, with a free
 * toggle and a suggested price range. showInput makes the panel visible, focuses the first field,
 * raises the keyboard and registers a back handler, and hide undoes each of those steps.
 * onFirstAttach sets the input types from the currency, fills the fields from the shared
 * PriceModel, and wires the observers and click handlers. Confirm parses both fields, writes them
 * back to PriceModel, hides the panel and sends a tracking event, while PriceInputModel's show
 * LiveData follows the panel's visibility.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.utClick
import com.beldalix.boost.modular.UnitView
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFTitleContainer
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.I18nUtil
import com.beldalix.core.util.IntListener

/**
 * 价格输入组件
 */
class PriceInput @JvmOverloads constructor(
        override val ctx: Context, attrs: AttributeSet?) :
    UnitView(ctx, attrs, 0, 0) {
  /**
   * Callback returned by addBackPressedHandler; it is non-null only while a handler is registered,
   * so showInput registers at most one until hide clears it.
   */
  private var onDismiss: (() -> Any?)? = null

  val act: AppCompatActivity = this.ctx as AppCompatActivity
  /**
   * Although lazy, it is read by the property initializers below, so the layout is inflated into
   * this view during construction.
   */
  private val view: View by lazy {
    LayoutInflater.from(ctx).inflate(R.layout.post_price_input, this, true)
  }
  /**
   * Resolved on the first tracking call; the !! throws if no page tracker is found from this view.
   */
  private val utPageObj: UtPageProvider by lazy { view.getPageTracker()!! }

  private val overlay: View = view.findViewById(R.id.post_price_input_overlay)
  private val minPriceInput: EditText = view.findViewById(R.id.min_price)
  private val maxPriceInput: EditText = view.findViewById(R.id.max_price)
  private val suggestPanel: View = view.findViewById(R.id.price_suggestion_panel)
  private val suggestText: TextView = view.findViewById(R.id.price_suggestion)
  private val minClearButton: View = view.findViewById(R.id.clear_min)
  internal val confirmButton: View = view.findViewById(R.id.price_confirm)

  init {
    val inputPanel: IGFTitleContainer = view.findViewById(R.id.input_panel)
    // Flinging the title container closes the panel the same way a tap outside or a back press
    // does.
    inputPanel.flingToClose = { hide() }
    // 拦截点击，避免穿透到遮罩
    overlay.setOnClickListener { }
    // 点击遮罩区域收起
    view.setOnClickListener {
      hide()
    }
    val fillerBottom = view.findViewById<View>(R.id.bottom_filler)
    val keyboardWatcher = EasyLayout.getSoftKeyboardWatcher(act)
    // While the keyboard is shown, the bottom filler takes the keyboard height from the watcher's
    // third value (0 if absent) so the inputs stay above it; when the keyboard hides, the filler
    // collapses to 0.
    keyboardWatcher.first.observe(act) {
      if (it == true) {
        fillerBottom.layoutParams?.apply {
          height = keyboardWatcher.third.value as Int? ?: 0
        }
      } else {
        fillerBottom.layoutParams?.apply {
          height = 0
        }
      }
      fillerBottom.requestLayout()
    }
  }

  private val freeToggle: IGFImage = view.findViewById(R.id.price_free)
  /**
   * Created on first access, with this view as the ViewModelProvider owner.
   */
  override val unitModel: PriceInputModel by lazy {
    ViewModelProvider(this)[PriceInputModel::class.java]
  }

  /**
   * 显示输入面板并弹出键盘
   */
  fun showInput() {
    DebugLogger.log("PublishModel", false) { "Price showInput" }
    utPageObj.utClick(act, "priceEnter") {
      it.put("sessionId", unitModel.sessionId)
    }
    visibility = VISIBLE
    unitModel.show.value = true

    // Repeated showInput calls add only one back handler; it uses the largest Int priority and
    // returns true, so the back press counts as handled after hiding.
    if (onDismiss == null) {
      onDismiss = (act as? BaseActivity)?.addBackPressedHandler(Int.MAX_VALUE) {
        hide()
        true
      }
    }
    minPriceInput.requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
            minPriceInput,
            0
    )
    // Passes white to the nearest IntListener ancestor while the panel is shown; hide passes 0.
    findAncestorOfType(IntListener::class.java)?.onResult(ctx.getColor(R.color.white))
    // The suggested range is requested only while no value is cached; a non-null suggestion skips
    // the request.
    if (unitModel.priceModel()?.suggestPrice?.value == null) {
      unitModel.runInScope {
        unitModel.priceModel()?.getSuggestPriceMtop(act)
      }
    }
  }

  fun hide() {
    minPriceInput.clearFocus()
    maxPriceInput.clearFocus()
    val manager = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(minPriceInput.windowToken, 0)
    visibility = GONE
    unitModel.show.value = false
    // Runs the callback from registration, then clears it so the next showInput registers a fresh
    // handler.
    onDismiss?.invoke()
    onDismiss = null
    findAncestorOfType(IntListener::class.java)?.onResult(0)
  }

  override fun onFirstAttach() {
    // Currencies with decimals get decimal keyboards and share one PriceInputFilter; integer
    // currencies get digits only and rely on the leading-zero watcher.
    if (unitModel.currency.fractionDigits > 0) {
      minPriceInput.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL.or(
              InputType.TYPE_CLASS_NUMBER
      )
      maxPriceInput.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL.or(
              InputType.TYPE_CLASS_NUMBER
      )
      val filter = PriceInputFilter(ctx, this@PriceInput.unitModel)
      minPriceInput.filters = arrayOf(filter)
      maxPriceInput.filters = arrayOf(filter)
    } else {
      minPriceInput.inputType = InputType.TYPE_CLASS_NUMBER
      maxPriceInput.inputType = InputType.TYPE_CLASS_NUMBER
    }
    minPriceInput.hint = I18nUtil.getAmountPattern(
            ctx,
            unitModel.currency.code
    )
    // Fills the field only when the stored price is positive; 0 or null leaves the hint showing.
    // The cursor is placed at the end of the text.
    if ((unitModel.priceModel()?.priceValue?.value ?: 0L) > 0L) {
      I18nUtil.formatAmount(
              act,
              unitModel.currency.code,
              unitModel.priceModel()?.priceValue?.value!!
      )?.let {
        minPriceInput.setText(it)
        minPriceInput.setSelection(it.length)
      }
    }
    setPriceInputWatcher(minPriceInput)
    // IME Next moves focus to the second field and Done acts as confirm; any other action returns
    // false for default handling.
    minPriceInput.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_NEXT) {
        maxPriceInput.requestFocus()
        return@setOnEditorActionListener true
      } else if (actionId == EditorInfo.IME_ACTION_DONE) {
        confirmButton.performClick()
        return@setOnEditorActionListener true
      }
      return@setOnEditorActionListener false
    }
    maxPriceInput.hint = I18nUtil.getAmountPattern(
            ctx,
            unitModel.currency.code
    )
    // Same fill rule, applied to priceAlert for the second field.
    if ((unitModel.priceModel()?.priceAlert?.value ?: 0L) > 0L) {
      I18nUtil.formatAmount(
              act,
              unitModel.currency.code,
              unitModel.priceModel()?.priceAlert?.value!!
      )?.let {
        maxPriceInput.setText(it)
        maxPriceInput.setSelection(it.length)
      }
    }
    setPriceInputWatcher(maxPriceInput)
    maxPriceInput.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        confirmButton.performClick()
        return@setOnEditorActionListener true
      }
      return@setOnEditorActionListener false
    }
    // The unit must already be attached to a host, otherwise onFirstAttach throws here.
    val host = unitModel.host() ?: throw Exception("model not attached yet!")
    // Both observers are bound to the host page's lifecycle; the lambda itself returns null.
    host.watch(PriceModel::class.java, { true }) { priceModel: PriceModel ->
      val suggestLiveData = priceModel.suggestPrice
      suggestLiveData.observe(findHostPage(this)) {
        if (it != null) {
          // The text is built as "min-max" and replaces the literal "value" placeholder in the
          // string resource; both bounds are assumed non-null.
          val priceText = "${I18nUtil.formatAmount(
                  act, priceModel.currency.code,
                  it.minPrice!!
          )}-${I18nUtil.formatAmount(
                  act, priceModel.currency.code,
                  it.maxPrice!!
          )}"
          suggestPanel.visibility = VISIBLE
          suggestText.text = act.getString(R.string.post_price_suggestion)
                  .replace("value", priceText)
        } else {
          suggestPanel.visibility = GONE
        }
      }

      // Entering free mode clears both fields, resets their hints and focus, and stores an empty
      // price through updatePrice.
      priceModel.special.observe(findHostPage(this)) {
        if (it == true) {
          freeToggle.setImageResource(R.drawable.ig_price_free_selected)
          minPriceInput.setText("")
          minPriceInput.hint = I18nUtil.getAmountPattern(
                  act,
                  priceModel.currency.code
          )
          minPriceInput.clearFocus()
          maxPriceInput.setText("")
          maxPriceInput.hint = I18nUtil.getAmountPattern(
                  act,
                  priceModel.currency.code
          )
          maxPriceInput.clearFocus()
          priceModel.updatePrice(act, "")
        } else {
          freeToggle.setImageResource(R.drawable.ig_price_free_unselected)
          // On leaving free mode, focus returns to the first field only when the panel is shown
          // and visible and neither field has focus, so focus is not taken from the second field.
          if (unitModel.show.value == true
                  && visibility == View.VISIBLE
                  && !minPriceInput.isFocused
                  && !maxPriceInput.isFocused) {
            minPriceInput.requestFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(
                            minPriceInput,
                            0
                    )
          }
        }
      }
      null
    }
    freeToggle.setOnClickListener {
      // Flips special; a null value counts as not free, so the first tap turns free mode on.
      unitModel.priceModel()?.special?.let { it.value = it.value != true }
    }
    minClearButton.setOnClickListener {
      minPriceInput.text = null
    }
    confirmButton.setOnClickListener {
      // If no PriceModel is available, both values fall back to 0.
      val minPrice = unitModel.priceModel()?.parsePrice(act, minPriceInput.text.toString()) ?: 0L
      val maxPrice = unitModel.priceModel()?.parsePrice(act, maxPriceInput.text.toString()) ?: 0L
      // When the second parsed amount exceeds the first, a toast is shown and nothing is saved,
      // hidden or tracked.
      if (maxPrice > minPrice) {
        Toast.makeText(act, act.getString(R.string.minPrice_big_maxPrice), Toast
                .LENGTH_SHORT).show()
        return@setOnClickListener
      }
      // The first field is saved through updatePrice, while the second is parsed with the currency
      // code straight into priceAlert.
      unitModel.priceModel()?.updatePrice(
              act,
              minPriceInput.text.toString()
      )
      unitModel.priceModel()?.let { model ->
        model.priceAlert.value =
                I18nUtil.parseAmount(act, maxPriceInput.text.toString(), model.currency.code)
      }
      // Hiding happens before tracking, so the event reads the values just written.
      hide()
      utPageObj.utClick(act, "priceConfirm") { m ->
        m.put("sessionId", unitModel.sessionId)
        // inputPrice is added only when a price is stored; isFree is always sent as "true" or
        // "false".
        unitModel.priceModel()?.priceValue?.value?.let { m.put("inputPrice", it.toString()) }
        m.put("isFree", if (unitModel.priceModel()?.special?.value == true) "true" else "false")
        // The suggested price and its bounds are added only when they are present.
        unitModel.priceModel()?.suggestPrice?.value?.let { price ->
          price.price?.toString()?.let { m.put("suggestPrice", it) }
          price.maxPrice?.toString()?.let { m.put("suggestMaxPrice", it) }
          price.minPrice?.toString()?.let { m.put("suggestMinPrice", it) }
        }
      }
    }
    // Runs last, after every listener and observer has been wired.
    unitModel.host()!!.provide(this)
  }

  private fun setPriceInputWatcher(input: EditText) {
    input.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

      override fun afterTextChanged(s: Editable?) {
        // 整数币种去掉开头多余的0
        if (unitModel.currency.fractionDigits == 0 && s != null && s.length > 1 && s[0] == '0') {
          s.delete(0, 1)
        }
      }
    })
  }
}
