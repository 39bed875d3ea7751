/*
 * Abstract CoilComponent subtype with no members of its own.
 */
package com.beldalix.boost.multimedia.image.coil;

public abstract class CoilViewTarget extends CoilComponent {

}
