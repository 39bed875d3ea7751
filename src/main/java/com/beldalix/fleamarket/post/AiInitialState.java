/*
 * PostAction subclass adding nothing; two instances are equal only if identical.
 */
package com.beldalix.fleamarket.post;

public final class AiInitialState extends PostAction {}
