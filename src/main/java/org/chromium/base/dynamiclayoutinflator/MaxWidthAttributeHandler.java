/*
 * Applies a max-width attribute to TextView instances by converting the text value to an int with
 * DimensionParser; other view types are ignored.
 */
package org.chromium.base.dynamiclayoutinflator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class MaxWidthAttributeHandler implements ViewAttributeHandler {
    @Override
    public void applyAttribute(View view, String attrValue, ViewGroup root) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // setMaxWidth takes pixels, so whatever int the parser returns is applied as a pixel
            // width.
            int maxWidth = DimensionParser.parseDimension(
                    attrValue, view.getResources().getDisplayMetrics(), root, false);
            tv.setMaxWidth(maxWidth);
        }
    }
}
