/*
 * Abstract CoilComponent subtype; it adds no fields or methods.
 */
package com.beldalix.boost.multimedia.image.coil;

public abstract class CoilInterceptor extends CoilComponent {

}
