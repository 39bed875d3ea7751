/*
 * Pairs a name with its creation time, stored as epoch milliseconds in decimal text.
 */
package com.beldalix.fleamarket.main.pool;

public abstract class TimestampedText {
    public final String name;
    public final String createdAt;

    public TimestampedText(String name) {
        this.name = name;
        this.createdAt = String.valueOf(System.currentTimeMillis());
    }
}
