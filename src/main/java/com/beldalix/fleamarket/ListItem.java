/*
 * Serves as an abstract base with no members; GroupHeader extends it.
 */
package com.beldalix.fleamarket;

public abstract class ListItem {
}
