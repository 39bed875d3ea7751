/*
 * Carries no fields or methods beyond a public no-argument constructor.
 */
package com.beldalix.basics.user;

public final class UserPlaceholder {
    public UserPlaceholder() {
    }
}
