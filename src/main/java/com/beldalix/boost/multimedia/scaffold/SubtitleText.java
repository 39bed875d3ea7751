/*
 * Subtitle label; passes its text straight to LabelBase with no checks.
 */
package com.beldalix.boost.multimedia.scaffold;

public final class SubtitleText extends LabelBase {

    public SubtitleText(String text) {
        super(text);
    }
}
