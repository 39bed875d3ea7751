package com.beldalix.fleamarket.main.msg;

/**
 * Final class with no members in the message package.
 */
public final class MsgPlaceholder {
}
