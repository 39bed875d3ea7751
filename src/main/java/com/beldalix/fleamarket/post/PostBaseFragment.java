package com.beldalix.fleamarket.post;

import com.beldalix.boost.modular.UnitHostActivity;
import com.beldalix.core.ibasics.BasicsContext;

public abstract class PostBaseFragment extends UnitHostActivity {
    @Override
    public final BasicsContext provideBasicsContext() {
        return getBasicsContext();
    }
}
