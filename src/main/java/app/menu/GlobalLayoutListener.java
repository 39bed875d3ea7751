/*
 * Reacts to global layout passes for a single target, with kind choosing the behaviour. The menu
 * and popup kinds dismiss an open menu whose anchor view is gone and otherwise refresh it. The
 * keyboard kind reports only changes in soft-keyboard visibility. The two binding kinds unregister
 * this listener on its first pass, so for them it fires once and does nothing else.
 */
package app.menu;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.MenuPopupWindow;

import app.dialog.MenuDialogCallback;
import app.layout.ContentLayoutBinding;
import app.layout.LayoutBinding;

import java.util.Iterator;

/**
 * kind selects how target is cast: 0 MenuPresenter, 1 MenuPopup, 2 KeyboardWatcher, 3 LayoutBinding, and any
 * other value ContentLayoutBinding.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final int kind;
	public final Object target;

	public GlobalLayoutListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onGlobalLayout() {
		int kind = this.kind;
		Object target = this.target;
		switch (kind) {
			case 0:
				MenuPresenter menuPresenter = (MenuPresenter) target;
				// Nothing happens when the menu is closed, has no entries, or the first entry's
				// controller has L set.
				if (!menuPresenter.isShowing() || menuPresenter.items.size() <= 0 || ((MenuEntry) menuPresenter.items.get(0)).controller.L) {
					return;
				}
				View view = menuPresenter.anchorView;
				if (view == null || !view.isShown()) {
					menuPresenter.dismiss();
					return;
				}
				Iterator it = menuPresenter.items.iterator();
				while (it.hasNext()) {
					((MenuEntry) it.next()).controller.f();
				}
				return;
			case 1:
				MenuPopup menuPopup = (MenuPopup) target;
				if (menuPopup.isShowing()) {
					MenuPopupWindow popupWindow = menuPopup.popup;
					// Modal popups are left alone; a non-modal popup is shown again on each layout
					// pass while its anchor stays visible.
					if (!popupWindow.isModal()) {
						View view2 = menuPopup.anchorView;
						if (view2 == null || !view2.isShown()) {
							menuPopup.dismiss();
							return;
						} else {
							popupWindow.show();
							return;
						}
					}
					return;
				}
				return;
			case 2:
				// A visible frame more than 100px shorter than the root view counts as the keyboard being shown.
				Rect rect = new Rect();
				com.alipay.plus.webview.card.view.KeyboardWatcher keyboardWatcher = (com.alipay.plus.webview.card.view.KeyboardWatcher) target;
				((View) keyboardWatcher.view).getWindowVisibleDisplayFrame(rect);
				// For example, a root height of 1920 with a visible frame from 0 to 1200 leaves a
				// difference of 720, which counts as shown.
				if (((View) keyboardWatcher.view).getRootView().getHeight() - (rect.bottom - rect.top) > 100) {
					// keyboardShown holds the last reported state, so the callback fires only when the state
					// changes, not on every layout pass.
					if (keyboardWatcher.keyboardShown) {
						return;
					}
					keyboardWatcher.keyboardShown = true;
					MenuDialogCallback menuDialogCallback = (MenuDialogCallback) keyboardWatcher.callback;
					// With no callback set, the state is still recorded but no notification is
					// sent.
					if (menuDialogCallback != null) {
						menuDialogCallback.onKeyboardChanged(true);
						return;
					}
					return;
				} else if (!keyboardWatcher.keyboardShown) {
					return;
				} else {
					keyboardWatcher.keyboardShown = false;
					MenuDialogCallback menuDialogCallback2 = (MenuDialogCallback) keyboardWatcher.callback;
					if (menuDialogCallback2 != null) {
						menuDialogCallback2.onKeyboardChanged(false);
						return;
					}
					return;
				}
			case 3:
				LayoutBinding layoutBinding = (LayoutBinding) target;
				// Removal on the first pass makes this a one-shot listener for the binding.
				layoutBinding.layoutRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				return;
			default:
				ContentLayoutBinding contentLayoutBinding = (ContentLayoutBinding) target;
				contentLayoutBinding.layoutRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				return;
		}
	}
}
