/*
 * Result with no fields of its own, only the inherited extras map.
 */
package com.beldalix.core.ibasics;

public final class EmptyResult extends ResultBase {
}
