/*
 * Reacts once to a view's layout change, and `kind` chooses the action. For kind 1 it brings a
 * dialog's action area to its resolved bottom margin, then calls back. Any other kind puts the
 * signed-in user's nickname into a text field.
 */
package app.ui.listener

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.beldalix.basics.router.OneShotLayoutListener
import com.beldalix.basics.router.RiskDialogView
import com.beldalix.boost.moduleCenter

/**
 * primary and secondary are cast per kind: kind 1 needs a RiskDialogView and a () -> Unit, and
 * other kinds need an EditText. Any other types throw ClassCastException.
 */
class LayoutChangeHandler(
    @JvmField val kind: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (kind) {
            1 -> {
                // Both cases remove this listener first, so each runs once and a layout it
                // triggers cannot re-enter it.
                view.removeOnLayoutChangeListener(this)
                val dialog = primary as RiskDialogView
                val onApplied = secondary as () -> Unit
                val layoutParams =
                    dialog.actionZone.layoutParams as ViewGroup.MarginLayoutParams
                // When the margin differs, the new params trigger a relayout and onApplied goes to
                // a listener on the dialog. When it already matches, onApplied runs at once.
                if (layoutParams.bottomMargin != dialog.getResolvedBottomMargin()) {
                    dialog.actionZone.layoutParams =
                        (dialog.actionZone.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            bottomMargin = dialog.getResolvedBottomMargin()
                        }
                    dialog.addOnLayoutChangeListener(OneShotLayoutListener(0, onApplied))
                } else {
                    onApplied.invoke()
                }
            }

            else -> {
                view.removeOnLayoutChangeListener(this)
                val nameInput = primary as EditText
                // With no user info or no nick, the method returns silently, and because the
                // listener is already removed it never retries.
                val info = nameInput.context.moduleCenter().accountService().userInfo ?: return
                val nick = info.nick ?: return
                nameInput.setText(nick)
                runCatching {
                    // The cursor is clamped to the actual text length; if a filter cut a
                    // 12-character nick to 10, the selection lands at 10. runCatching swallows any
                    // setSelection failure.
                    nameInput.setSelection(nick.length.coerceAtMost(nameInput.text?.length ?: 0))
                }
            }
        }
    }
}
