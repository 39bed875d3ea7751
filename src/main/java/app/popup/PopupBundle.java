/*
 * UI config for popup display: the constructor binds the activity and sets displayMode to
 * b_2.POPUP, and toBundle adds the popup window keys to the superclass bundle.
 */
package app.popup;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.ams.component.http.b_2;

import ui.BaseException;

/**
 * 浮窗模式UI-Config
 */
public final class PopupBundle extends BaseException {
    /**
     * Stays -1 unless a caller changes it, and is written as is under windowGravity.
     */
    public int windowGravity = -1;

    public PopupBundle(Activity activity, String url) {
        super(url);
        this.activity = activity;
        this.displayMode = b_2.POPUP;
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putFloat("dimAmount", this.dimAmount);
        // Orientation is stored as its enum constant name, a string.
        bundle.putString("ScreenOrientation", this.screenOrientation.name());
        bundle.putInt("windowGravity", this.windowGravity);
        bundle.putBoolean("disableRound", this.disableRound);
        bundle.putBoolean("disableWindowAnim", this.disableWindowAnim);
        return bundle;
    }
}
