/*
 * Abstract base extended by CoilEventListener, CoilInterceptor and CoilViewTarget; it declares no
 * members itself.
 */
package com.beldalix.boost.multimedia.image.coil;

public abstract class CoilComponent {

}
