/*
 * Empty PostAction subclass whose instances keep Object's identity-based equality.
 */
package com.beldalix.fleamarket.post;

public final class AiPreparingState extends PostAction {}
