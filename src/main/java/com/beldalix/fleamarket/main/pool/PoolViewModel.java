package com.beldalix.fleamarket.main.pool;

import androidx.lifecycle.Q_2;

import com.beldalix.boost.modular.UnitModel;

public class PoolViewModel extends UnitModel {
    /**
     * Starts not refreshing and not loading, with tab index 0 selected.
     */
    public final Q_2 refreshing = new Q_2(Boolean.FALSE);
    public final Q_2 selectedTab = new Q_2(Integer.valueOf(0));
    public final Q_2 loading = new Q_2(Boolean.FALSE);

    public PoolViewModel() {
    }
}
