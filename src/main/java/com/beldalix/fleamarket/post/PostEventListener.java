/*
 * Empty interface declaring no methods; implementing it adds no obligations.
 */
package com.beldalix.fleamarket.post;

public interface PostEventListener {
}
