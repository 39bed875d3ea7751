/*
 * Abstract CoilComponent subtype that declares no members of its own.
 */
package com.beldalix.boost.multimedia.image.coil;

public abstract class CoilEventListener extends CoilComponent {

}
