/*
 * Sets a LinearLayout's orientation from an attribute value; views of other types are left
 * untouched.
 */
package org.chromium.base.dynamiclayoutinflator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

final class OrientationAttributeHandler implements ViewAttributeHandler {
    @Override
    public void applyAttribute(View view, String attrValue, ViewGroup root) {
        if (view instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) view;
            // The match is exact and case-sensitive: only "vertical" gives VERTICAL, while
            // "Vertical", an empty string or a typo falls back to HORIZONTAL.
            layout.setOrientation(
                    attrValue.equals("vertical") ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        }
    }
}
