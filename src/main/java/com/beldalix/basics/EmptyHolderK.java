/*
 * Declares an empty final class, with no members at all.
 */
package com.beldalix.basics;

public final class EmptyHolderK {
}
