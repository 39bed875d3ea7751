/*
 * Groups a SelectorComponent with a data class and a resource class, all in final fields fixed by
 * the constructor.
 */
package app.registry;

import app.component.SelectorComponent;

public final class DecoderEntry {
    public final Class resourceClass;
    public final Class dataClass;
    public final SelectorComponent decoder;

    /**
     * The constructor takes dataClass before resourceClass, not in field order.
     */
    public DecoderEntry(Class dataClass, Class resourceClass, SelectorComponent decoder) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.decoder = decoder;
    }

}
