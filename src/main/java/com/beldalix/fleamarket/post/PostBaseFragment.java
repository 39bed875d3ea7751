/*
 * Subclasses inherit an availability fixed to unitComponent(); being final, getAvailability cannot
 * be overridden.
 */
package com.beldalix.fleamarket.post;

import com.beldalix.boost.modular.UnitHostActivity;
import com.beldalix.core.ibasics.Availability;

public abstract class PostBaseFragment extends UnitHostActivity {
    @Override
    public final Availability getAvailability() {
        return unitComponent();
    }
}
