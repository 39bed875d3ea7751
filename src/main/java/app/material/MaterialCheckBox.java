/*
 * A checkbox that can tint its button from theme colors. A four-state color list is built once
 * from resolved theme attributes and cached, then applied or cleared through the compat tint API.
 * When the flag is on and no tint is present at attach time, the tint is applied again.
 */
package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import app.util.CommonUtils;

public final class MaterialCheckBox extends AppCompatCheckBox {

    public static final int[][] ENABLED_STATES;
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    // Enabled/disabled combined with checked/unchecked
    static {
        ENABLED_STATES = new int[][]{
                new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    }

    public MaterialCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The list is built lazily and cached in tintList, so theme values are read only on first use;
     * the colors array follows the order of ENABLED_STATES, so the two must stay the same length
     * and order.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.tintList == null) {
            int[] colors = new int[ENABLED_STATES.length];
            int checkedColor = CommonUtils.resolveViewThemeInt(2130968830, this);
            int uncheckedColor = CommonUtils.resolveViewThemeInt(2130968849, this);
            int baseColor = CommonUtils.resolveViewThemeInt(2130968872, this);
            // The alpha passed to blendColorWithAlpha is 1.0 for enabled checked, 0.54 for enabled
            // unchecked and 0.38 for both disabled states; the checked color is used only for the
            // first state.
            int i = CommonUtils.blendColorWithAlpha(baseColor, 1.0f, checkedColor);
            int i2 = CommonUtils.blendColorWithAlpha(baseColor, 0.54f, uncheckedColor);
            int i3 = CommonUtils.blendColorWithAlpha(baseColor, 0.38f, uncheckedColor);
            int i4 = CommonUtils.blendColorWithAlpha(baseColor, 0.38f, uncheckedColor);
            colors[0] = i;
            colors[1] = i2;
            colors[2] = i3;
            colors[3] = i4;
            this.tintList = new ColorStateList(ENABLED_STATES, colors);
        }
        return this.tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the tint on attach only when the flag is on and CompoundButtonCompat.getButtonTintList(this) returns null.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false clears the button tint entirely rather than restoring any earlier one, while
     * the cached list stays for reuse.
     */
    public void setUseMaterialThemeColors(boolean b) {
        this.useMaterialThemeColors = b;
        if (b) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
