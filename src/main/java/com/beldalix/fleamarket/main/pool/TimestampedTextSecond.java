/*
 * Second concrete TimestampedText, which also just forwards its text to the base.
 */
package com.beldalix.fleamarket.main.pool;

public final class TimestampedTextSecond extends TimestampedText {
    public TimestampedTextSecond(String text2) {
        super(text2);
    }
}
