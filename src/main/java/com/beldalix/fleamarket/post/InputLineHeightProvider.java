/*
 * Single-method interface returning an input line height as an int, so a lambda can implement it.
 */
package com.beldalix.fleamarket.post;

public interface InputLineHeightProvider {
    int getInputLineHeight();
}
