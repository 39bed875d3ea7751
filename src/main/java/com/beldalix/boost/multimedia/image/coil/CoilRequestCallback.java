/*
 * Abstract type combining Coil's Target and ImageRequest.Listener interfaces, leaving their
 * methods to subclasses.
 */
package com.beldalix.boost.multimedia.image.coil;

public abstract class CoilRequestCallback implements coil.target.Target, coil.request.ImageRequest.Listener {
}
