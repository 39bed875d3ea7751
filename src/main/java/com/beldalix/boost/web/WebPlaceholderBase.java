/*
 * Abstract class with no members, so it carries no state or behaviour.
 */
package com.beldalix.boost.web;

public abstract class WebPlaceholderBase {
}
