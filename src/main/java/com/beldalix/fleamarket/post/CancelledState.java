/*
 * AsyncState subclass with no members; its instances compare by identity.
 */
package com.beldalix.fleamarket.post;

public final class CancelledState extends AsyncState {}
