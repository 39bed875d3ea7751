/*
 * Ties a setting key to the app environment, so the setting's value comes from the environment's
 * current currency code rather than from stored data.
 */
package com.beldalix.basics;

import com.beldalix.core.base.AppEnvironment;
import com.beldalix.core.ibasics.SettingKey;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Setting provider whose fetched value is the environment's currency code.
 */
public final class CurrencySettingProvider extends SimpleSettingProvider {
    public final AppEnvironment appCore;

    public CurrencySettingProvider(Settings settings, AppEnvironment appCore, SettingKey key) {
        super(settings, key);
        this.appCore = appCore;
    }

    @Override
    public final Object fetch(Continuation continuation) {
        // The code is returned directly as the result, so the continuation is never used and the
        // call never suspends.
        return this.appCore.getCurrencyCode();
    }

    @Override
    public final Object writeValue(Object value, Continuation continuation) {
        String currency = (String) value;
        return Unit.INSTANCE;
    }
}
