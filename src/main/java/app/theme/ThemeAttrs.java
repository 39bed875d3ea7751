/*
 * Lists the single theme attribute fontVariationSettings, found at index 0.
 */
package app.theme;

public abstract class ThemeAttrs {
    public static final int[] attrs = {R.attr.fontVariationSettings};
}
