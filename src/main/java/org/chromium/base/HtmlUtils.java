/*
 * Converts Spanned text to HTML, giving each newline-separated line its own paragraph.
 */
package org.chromium.base;

import android.text.Html;
import android.text.Spanned;

abstract class HtmlUtils {
    public static String toHtml(Spanned text) {
        return Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }
}
