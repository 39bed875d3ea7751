/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package com.beldalix.fleamarket.main.pool.view;

public interface GalleryListener {
}
