/*
 * Pairs a data class with a CardAdapter in two final fields set once by the constructor.
 */
package app.registry;

import app.component.CardAdapter;

public final class EncoderEntry {


    public final Class dataClass;
    public final CardAdapter encoder;

    public EncoderEntry(Class dataClass, CardAdapter encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }
}
