/*
 * Holds one glyph of a font as its shape list, size, style and family, hashed by character, style
 * and family only.
 */
package app.animation;

import app.rules.StringBuilderHelper;

import java.util.ArrayList;
import java.util.List;

public final class FontCharacter {
    public final char character;
    public final List shapes;
    public final double size;
    public final String style;
    public final String fontFamily;

    public FontCharacter(ArrayList shapes, char character, double size, String fontFamily, String style) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.fontFamily = fontFamily;
        this.style = style;
    }

    public static int computeHash(String style, char character, String fontFamily) {
        // A null fontFamily throws NullPointerException; the character enters as its code times
        // 31, so 'A' (65) passes 2015.
        return fontFamily.hashCode() + (StringBuilderHelper.hashOf(style, character * 31, 31));
    }

    @Override
    public final int hashCode() {
        return computeHash(this.style, this.character, this.fontFamily);
    }
}
