/*
 * Declares an empty final class with no fields or methods at all.
 */
package com.beldalix.boost.msg;

public final class MsgStatusMarker {
}
