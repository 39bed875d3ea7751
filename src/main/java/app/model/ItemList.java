/*
 * Plain holder for a list of items with no behavior.
 */
package app.model;

import java.util.List;

public final class ItemList {
    public List items;
}
