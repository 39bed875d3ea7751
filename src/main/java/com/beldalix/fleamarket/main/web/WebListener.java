/*
 * Empty interface declaring no methods; implementers take on no obligations.
 */
package com.beldalix.fleamarket.main.web;

public interface WebListener {
}
