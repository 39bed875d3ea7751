/*
 * Builds a lazily formatted message holding the WelcomeActivity's hash code.
 */
package com.beldalix.fleamarket

fun prepareActMessage(act: WelcomeActivity) = { "act:" + act.hashCode() }
