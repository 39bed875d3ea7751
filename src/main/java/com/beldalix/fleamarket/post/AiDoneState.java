/*
 * PostAction subclass with no fields or overrides, so equality is identity.
 */
package com.beldalix.fleamarket.post;

public final class AiDoneState extends PostAction {}
