package com.beldalix.boost.modular;

import androidx.lifecycle.Q_2;

/* 模块 ViewModel，持有模块内的状态和事件共享能力 */
public class UnitViewModel extends UnitModel {
    /**
     * Built during field init, which runs after the UnitModel constructor has finished.
     */
    public final UnitHub stateFlow = new UnitHub(getScopeRunner());
    public final Q_2 loadingData = new Q_2();
    public final Q_2 errorData = new Q_2();
}
