/*
 * Plain holder pairing a list of items with a title.
 */
package app.model;

import java.util.List;

public final class ListAndTitle {
    public List items;
    public String title;
}
