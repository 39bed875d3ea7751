/*
 * Holds two constant int arrays of attribute ids, named for color and style attributes.
 */
package ui.attrs;

public abstract class AttrIds {

    public static final int[] COLOR_ATTRS = {
        2130969217,
        2130969647
    };

    public static final int[] STYLE_ATTRS = {
        16842931,
        2130969229,
        2130969230,
        2130969231,
        2130969280,
        2130969290,
        2130969291
    };
}
