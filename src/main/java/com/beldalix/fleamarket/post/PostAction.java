/*
 * Abstract, memberless base type shared by the post events and Ai state classes.
 */
package com.beldalix.fleamarket.post;

public abstract class PostAction {}
