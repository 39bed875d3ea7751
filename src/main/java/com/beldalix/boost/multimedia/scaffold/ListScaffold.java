package com.beldalix.boost.multimedia.scaffold;

import java.util.List;

public abstract class ListScaffold extends Scaffold {

    /**
     * Takes a raw List, so element types are not checked at compile time.
     */
    public abstract void updateItems(List items);
}
