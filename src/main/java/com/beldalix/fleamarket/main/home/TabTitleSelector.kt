/*
 * Returns the tab's title and throws NullPointerException when it is null.
 */
package com.beldalix.fleamarket.main.home

fun selectTabTitle(tab: HomeTab) = tab.title!!
