/*
 * Pairs a data class with a DataFactory in two final fields set once by the constructor.
 */
package app.registry;

import app.component.DataFactory;

public final class ClassFactoryPair {
    public final DataFactory factory;
    public final Class dataClass;

    public ClassFactoryPair(Class dataClass, DataFactory factory) {
        this.dataClass = dataClass;
        this.factory = factory;
    }


}
