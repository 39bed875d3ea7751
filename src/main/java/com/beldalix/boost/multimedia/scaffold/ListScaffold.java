package com.beldalix.boost.multimedia.scaffold;

import java.util.List;

public abstract class ListScaffold extends Scaffold {

    /**
     * A sink takes each list of samples that the components before it dispatch.
     */
    @Override
    public abstract void onInput(List<? extends NamedScaffoldItem> samples);
}
