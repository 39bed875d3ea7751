/*
 * Memberless PostAction subclass; distinct instances never compare equal to each other.
 */
package com.beldalix.fleamarket.post;

public final class AiStoppedState extends PostAction {}
