/*
 * A single dismiss listener whose job is chosen by type. Type 0 treats target as a PopupState and
 * clicks one child of its content. Any other type treats target as a MenuItemBinder and refreshes
 * it.
 */
package popup;

import app.menu.MenuItemBinder;

import android.view.View;
import android.widget.PopupWindow;

public final class DismissDispatcher implements PopupWindow.OnDismissListener {
    public final Object target;
    public final int type;

    public DismissDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        switch (this.type) {
            case 0:
                PopupState popupState = (PopupState) this.target;
                // The first dismiss only sets clickPending; the click runs on a later dismiss once
                // the flag is set, and the flag is not cleared afterward.
                if (!popupState.clickPending) {
                    popupState.clickPending = true;
                    return;
                }
                // If childIndex is out of range, getChildAt returns null and nothing is clicked.
                View childAt = popupState.content.getChildAt(popupState.childIndex);
                if (childAt != null) {
                    childAt.performClick();
                    return;
                }
                return;
            default:
                ((MenuItemBinder) this.target).refresh();
                return;
        }
    }
}
