/*
 * Abstract Coil Transformation whose methods are left for subclasses to implement.
 */
package com.beldalix.boost.multimedia.image.coil;

public abstract class CoilTransformation implements coil.transform.Transformation {
}
