/*
 * Base for text labels, storing the given string unchanged in a final field.
 */
package com.beldalix.boost.multimedia.scaffold;

public abstract class LabelBase {
    public final String text;

    public LabelBase(String text) {
        this.text = text;
    }
}
