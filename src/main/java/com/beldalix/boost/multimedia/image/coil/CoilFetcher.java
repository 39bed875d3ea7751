/*
 * Abstract class with no supertype beyond Object and no members.
 */
package com.beldalix.boost.multimedia.image.coil;

public abstract class CoilFetcher {

}
