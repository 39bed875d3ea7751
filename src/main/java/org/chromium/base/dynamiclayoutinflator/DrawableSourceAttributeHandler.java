/*
 * Sets an ImageView's image from an attribute value that starts with @drawable/, passing the whole
 * value to DrawableResolver with the view's context.
 */
package org.chromium.base.dynamiclayoutinflator;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class DrawableSourceAttributeHandler implements ViewAttributeHandler {
    @Override
    public void applyAttribute(View view, String attrValue, ViewGroup root) {
        if (view instanceof ImageView) {
            if (attrValue.startsWith("@drawable/")) {
                Drawable drawable = DrawableResolver.getDrawable(view.getContext(), attrValue);
                // A null result leaves the current image in place, as do views that are not
                // ImageViews and values without the prefix.
                if (drawable != null) {
                    ImageView imageView = (ImageView) view;
                    imageView.setImageDrawable(drawable);
                }
            }
        }
    }
}
