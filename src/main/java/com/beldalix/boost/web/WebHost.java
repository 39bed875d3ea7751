/*
 * Marker interface with no methods; WebViewHolder implements it.
 */
package com.beldalix.boost.web;

public interface WebHost {
}
