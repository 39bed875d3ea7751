/*
 * Base for renderers that create and bind a menu item view and respond to show, hide, close and
 * destroy, all left to subclasses. Static helpers parse color strings onto views and buttons. The
 * three untyped fields are filled differently by each constructor, and wrapMenuItem keeps its
 * wrapper cache in the menuData slot.
 */
package app.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import androidx.collection.SimpleArrayMap;

import app.bridge.MenuData;
import app.common.CoroutineLauncher;
import app.compat.MenuItemCompat;
import app.ext.ButtonStyle;
import app.ext.ContentModel;
import app.graphics.DrawableTint;
import app.messaging.MessageCallback;

import java.util.HashMap;

public abstract class MenuItemViewRenderer {
	/**
	 * Holds a Context or a ContentModel, depending on the constructor; wrapMenuItem casts it to
	 * Context.
	 */
	public Object context;
	/**
	 * Holds a MenuData from the three-argument constructor, or a SimpleArrayMap that wrapMenuItem
	 * creates when the field is null.
	 */
	public Object menuData;
	public Object inflater;

	public MenuItemViewRenderer() {
	}

	public MenuItemViewRenderer(Context context) {
		this.context = context;
	}

	public MenuItemViewRenderer(MenuData menuData, LayoutInflater layoutInflater, ContentModel model) {
		this.menuData = menuData;
		this.inflater = layoutInflater;
		this.context = model;
	}

	/**
	 * A null group or an empty color does nothing, and an unparsable color is logged while the
	 * background stays as it was.
	 */
	public static void setBackgroundColorSafely(ViewGroup viewGroup, String color) {
		if (viewGroup != null && !TextUtils.isEmpty(color)) {
			try {
				viewGroup.setBackgroundColor(Color.parseColor(color));
			} catch (IllegalArgumentException e) {
				CoroutineLauncher.log("Error parsing background color: " + e.toString() + " color: " + color);
			}
		}
	}

	/**
	 * Only a bad background color is caught; the text color is parsed outside the try, so an
	 * unparsable one throws IllegalArgumentException after the text has been set.
	 */
	public static void applyButtonStyle(Button button, ButtonStyle style) {
		String textColor = style.label.textColor;
		String backgroundColor = style.backgroundColor;
		try {
			Drawable background = button.getBackground();
			DrawableTint.setTint(background, Color.parseColor(backgroundColor));
			button.setBackground(background);
		} catch (IllegalArgumentException e) {
			CoroutineLauncher.log("Error parsing background color: " + e.toString());
		}
		button.setText(style.label.text);
		button.setTextColor(Color.parseColor(textColor));
	}

	public abstract void bindContent();

	public abstract void bindItem(MessageCallback callback);

	public abstract View createView();

	public abstract ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(HashMap map, androidx.appcompat.widget.c_2 source);

	public abstract ViewGroup getContainer();

	/**
	 * Returns no listener unless a subclass overrides it.
	 */
	public View.OnClickListener getClickListener() {
		return null;
	}

	public abstract ImageView getImageView();

	public abstract void onClose();

	public abstract void onDestroy();

	public abstract void onHide();

	public abstract void onShow();

	// Wraps compat menu items once and reuses the wrapper on later calls.
	public final MenuItem wrapMenuItem(MenuItem menuItem) {
		// Items that are not MenuItemCompat are returned as they are, without wrapping.
		if (!(menuItem instanceof MenuItemCompat)) {
			return menuItem;
		}
		MenuItemCompat menuItemCompat = (MenuItemCompat) menuItem;
		if (this.menuData == null) {
			this.menuData = new SimpleArrayMap();
		}
		MenuItem wrapped = (MenuItem) ((SimpleArrayMap) this.menuData).get(menuItemCompat);
		// The first call for a given compat item builds a MenuItemWrapper from the Context in
		// context, and later calls return that same instance from the map.
		if (wrapped == null) {
			wrapped = new MenuItemWrapper((Context) this.context, menuItemCompat);
			((SimpleArrayMap) this.menuData).put(menuItemCompat, wrapped);
		}
		return wrapped;
	}

	public MenuData getMenuData() {
		return (MenuData) this.menuData;
	}
}
