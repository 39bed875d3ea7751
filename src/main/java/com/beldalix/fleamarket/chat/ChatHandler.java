/*
 * Interface with no methods, so it can serve only as a type.
 */
package com.beldalix.fleamarket.chat;

public interface ChatHandler {

}
