/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.beldalix.boost.ui;

public interface SelectableItem {
}
