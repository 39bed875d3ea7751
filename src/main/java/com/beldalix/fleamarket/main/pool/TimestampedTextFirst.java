/*
 * Concrete TimestampedText that passes its text straight to the base constructor.
 */
package com.beldalix.fleamarket.main.pool;

public final class TimestampedTextFirst extends TimestampedText {
    public TimestampedTextFirst(String text1) {
        super(text1);
    }
}
