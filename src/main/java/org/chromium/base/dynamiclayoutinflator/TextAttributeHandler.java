/*
 * Sets a TextView's text from an attribute value; values starting with @string/ are replaced by
 * the result of UCStringResources.a for the id that o1_2.a yields from the name after the prefix.
 */
package org.chromium.base.dynamiclayoutinflator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.chromium.base.UCStringResources;
import org.chromium.base.o1_2;

final class TextAttributeHandler implements ViewAttributeHandler {

    @Override
    public void applyAttribute(View view, String attrValue, ViewGroup root) {
        if (view instanceof TextView) {
            final CharSequence realText;
            if (attrValue.startsWith("@string/")) {
                // For "@string/title" the name passed on is "title".
                final String resName = attrValue.substring("@string/".length());
                int resId = o1_2.a(resName);
                realText = UCStringResources.a(resId);
            } else {
                // Any other value, even "@drawable/x", is shown as literal text.
                realText = attrValue;
            }
            ((TextView) view).setText(realText);
        }
    }
}
