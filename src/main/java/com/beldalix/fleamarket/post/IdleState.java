/*
 * AsyncState subclass adding nothing, so equality is identity-based only.
 */
package com.beldalix.fleamarket.post;

public final class IdleState extends AsyncState {}
