/*
 * Declares an interface with no methods.
 */
package com.beldalix.fleamarket.agent;

public interface AgentMarker {
}
