/*
 * PostAction subclass with no members, so equals falls back to identity.
 */
package com.beldalix.fleamarket.post;

public final class AiReadyState extends PostAction {}
