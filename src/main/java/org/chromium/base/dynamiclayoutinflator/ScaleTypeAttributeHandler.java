/*
 * Maps a scale-type attribute string onto ImageView.ScaleType for ImageView instances and ignores
 * other views.
 */
package org.chromium.base.dynamiclayoutinflator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Locale;

final class ScaleTypeAttributeHandler implements ViewAttributeHandler {

    @Override
    public void applyAttribute(View view, String attrValue, ViewGroup root) {
        if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            // Starting from the current scale type means an unrecognised value such as "stretch"
            // reapplies the existing setting instead of changing it.
            ImageView.ScaleType scaleType = image.getScaleType();
            switch (attrValue.toLowerCase(Locale.US)) {
                case "fit_center":
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                    break;
                case "center":
                    scaleType = ImageView.ScaleType.CENTER;
                    break;
                case "fit_xy":
                    scaleType = ImageView.ScaleType.FIT_XY;
                    break;
                case "matrix":
                    scaleType = ImageView.ScaleType.MATRIX;
                    break;
                case "fit_end":
                    scaleType = ImageView.ScaleType.FIT_END;
                    break;
                case "center_inside":
                    scaleType = ImageView.ScaleType.CENTER_INSIDE;
                    break;
                case "fit_start":
                    scaleType = ImageView.ScaleType.FIT_START;
                    break;
                case "center_crop":
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                    break;
            }
            image.setScaleType(scaleType);
        }
    }
}
