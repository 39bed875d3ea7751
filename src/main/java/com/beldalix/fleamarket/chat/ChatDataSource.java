/*
 * Adds no members to ChatDataMarker; ChatRecyclerBinding implements it.
 */
package com.beldalix.fleamarket.chat;

public interface ChatDataSource extends ChatDataMarker {
}
