/*
 * Marker interface that adds no members to the inherited listener contract.
 */
package app.base;

import listener.Listener;

public interface BaseListener extends Listener {}
