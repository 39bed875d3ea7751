/*
 * Empty interface with no methods; implementing it requires nothing.
 */
package com.beldalix.fleamarket.post;

public interface PostObserver {
}
