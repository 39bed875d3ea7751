/*
 * Title label; its text is stored by LabelBase exactly as given.
 */
package com.beldalix.boost.multimedia.scaffold;

public final class TitleText extends LabelBase {

    public TitleText(String text) {
        super(text);
    }
}
