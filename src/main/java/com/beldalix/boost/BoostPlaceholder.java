/*
 * Declares nothing beyond a public no-argument constructor, holding no state.
 */
package com.beldalix.boost;

public final class BoostPlaceholder {
    public BoostPlaceholder() {
    }
}
