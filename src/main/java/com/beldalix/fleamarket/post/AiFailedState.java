/*
 * Memberless PostAction subclass; without overrides, instances compare by identity only.
 */
package com.beldalix.fleamarket.post;

public final class AiFailedState extends PostAction {}
