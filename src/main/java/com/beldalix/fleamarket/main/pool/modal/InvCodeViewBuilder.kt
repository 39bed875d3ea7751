/*
 * Builds the content view of a bottom sheet where the user enters an invitation code for a pool.
 * The class is itself a function from BottomSheetCallbacks to View, so the sheet calls invoke with
 * its callbacks and gets the inflated layout back. invoke fills in the owner's avatar and nick and
 * an intro line from the pool. It then attaches listeners that share the input field, the runner
 * and the pool.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.graphics.Color
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.image.loadAvatarDefault
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.boost.ui.DialogItemConfig
import com.beldalix.boost.ui.setSpans
import com.beldalix.core.util.setThrottledClickListener
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.agent.TextColorWatcher
import com.beldalix.fleamarket.main.pool.PoolDetailItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * runner takes a suspend block and returns its Job, so the caller decides where the listeners'
 * coroutine work runs.
 */
class InvCodeViewBuilder(private val act: AppCompatActivity,
                         private val pool: PoolDetailItem,
                         private val runner: (suspend CoroutineScope.() -> Unit) -> Job
) : (BottomSheetCallbacks<Boolean>) -> View {

    override fun invoke(buildCtx: BottomSheetCallbacks<Boolean>): View {
        // The layout is inflated with no parent; the sheet attaches the returned view itself.
        val content = View.inflate(act, R.layout.layout_bottom_icode, null)
        content.findViewById<IGFImage>(R.id.bottom_dialog_item).loadAvatarDefault(pool.detail.poolOwnerLogo)
        content.findViewById<IGFText>(R.id.favorite_goods_shop_owner).text = pool.detail.poolOwnerNick
        // The pool name fills the format argument of the intro string.
        content.findViewById<IGFText>(R.id.code_user_label).text =
            content.context.getString(R.string.string_intuduce, pool.name)
        val btnConfirm = content.findViewById<IGFText>(R.id.confirm_btn)
        val inputCode = content.findViewById<EditText>(R.id.inv_code_input)
        val clear = content.findViewById<View>(R.id.code_clear)
        val editClear = content.findViewById<View>(R.id.code_edit_layout)
        val tvNum = content.findViewById<IGFText>(R.id.input_num)
        val chatNow = content.findViewById<View>(R.id.chat_now)
        // The counter starts in the neutral color before the watcher is attached and any text is
        // typed.
        tvNum.setTextColor(content.context.getColor(R.color.color_neutral_color_default))
        inputCode.addTextChangedListener(TextColorWatcher(tvNum, content))
        // This listener on the edit layout is the only one given buildCtx, so only it can reach
        // the sheet's callbacks.
        editClear.setThrottledClickListener(
            InvCodeConfirmClickListener(
                editClear, inputCode, runner, pool, buildCtx, content
            )
        )
        // There are two spans: a cancel label in the disabled color and a chat label in a fixed
        // color.
        btnConfirm.setSpans(
            DialogItemConfig(
                btnConfirm.context.getString(R.string.string_dialog_cancel),
                btnConfirm.context.getColor(R.color.color_neutral_color_on_layer_disabled)
            ),
            DialogItemConfig(btnConfirm.context.getString(R.string.string_pool_chat_now), Color.parseColor("#2976E3"))
        )
        // boost's DispatchClickListener kind 2, written here beside its only creator.
        btnConfirm.setThrottledClickListener { InvCodeVerifyModal.launchPoolAction(runner, content, pool) }
        // Both input listeners wrap the same field and differ only by the int argument, 0 here and
        // 1 below.
        clear.setThrottledClickListener(CodeInputClickListener(inputCode, 0))
        chatNow.setThrottledClickListener(CodeInputClickListener(inputCode, 1))
        return content
    }
}
