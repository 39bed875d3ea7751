/*
 * An AppEvent2 with no data, identified only by its type.
 */
package com.beldalix.boost;

public final class IdleEvent extends AppEvent2 {
}
