/*
 * Empty abstract class with no members, fields or behaviour.
 */
package com.beldalix.boost.multimedia.image;

public abstract class ImageSupport {

}
