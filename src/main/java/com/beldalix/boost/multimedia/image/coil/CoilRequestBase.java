/*
 * Abstract ParentBase subtype whose constructor always passes null to the superclass.
 */
package com.beldalix.boost.multimedia.image.coil;

import support.ParentBase;

public abstract class CoilRequestBase extends ParentBase {
    protected CoilRequestBase() {
        super(null);
    }

}
