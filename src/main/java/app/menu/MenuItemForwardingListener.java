/*
 * Lets a touch drag on an action menu item view be forwarded into the popup the item opens.
 * getPopup reaches that popup through the view's invoker and binder, and forwarding starts only if
 * the view's callback accepted the item and the popup is then showing.
 */
package app.menu;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ForwardingListener;

public final class MenuItemForwardingListener extends ForwardingListener {
	public final ActionMenuItemView view;

	public MenuItemForwardingListener(ActionMenuItemView view) {
		super(view);
		this.view = view;
	}

	@Override
	public final PopupCallback getPopup() {
		MenuItemInvoker invoker = this.view.z;
		MenuItemModel menuItemModel = null;
		if (invoker != null) {
			MenuItemBinder menuItemBinder = ((androidx.appcompat.widget.i_2) invoker).a.G;
			if (menuItemBinder != null) {
				menuItemModel = menuItemBinder.getPopup();
			}
		}
		// Returns null when the invoker or its binder is absent, which makes onForwardingStarted
		// return false.
		return menuItemModel;
	}

	@Override
	public final boolean onForwardingStarted() {
		ActionMenuItemView view = this.view;
		MenuCallback menuCallback = view.x;
		if (menuCallback == null || !menuCallback.invokeItem(view.u)) {
			return false;
		}
		PopupCallback popup = getPopup();
		return popup != null && popup.isShowing();
	}
}
