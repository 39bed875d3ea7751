/*
 * Backs one setting with the app's country code. Reads come straight from the app environment.
 * Writes check the code, save it and then post a change to the environment's observers.
 */
package com.beldalix.basics;

import android.content.Context;

import com.beldalix.core.base.AppEnvironment;
import com.beldalix.core.ibasics.SettingKey;
import com.beldalix.core.util.I18nUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CountryCodeUpdater extends SimpleSettingProvider {
    public final AppEnvironment appCore;
    public final Context context;

    public CountryCodeUpdater(Settings settings, AppEnvironment appCore, Context context, SettingKey key) {
        super(settings, key);
        this.appCore = appCore;
        this.context = context;
    }

    @Override
    public final Object fetch(Continuation continuation) {
        return this.appCore.getCountryCode();
    }

    @Override
    public final Object writeValue(Object value, Continuation continuation) {
        // A null value is skipped and still returns Unit. A code that I18nUtil cannot resolve to a
        // country throws instead of being saved.
        String code = (String) value;
        if (code != null) {
            if (I18nUtil.getCountry(this.context, code) != null) {
                // The code is saved before the change is posted. The posted string ends with the
                // current time in milliseconds, so changes made at different times post different
                // values.
                I18nUtil.saveCountry(this.context, code);
                // Tells the app's observers of its environment (the bottom bar, the home page), as the login screen's change does.
                this.appCore.getLifecycleOwner().postValue("changeCountry-" + System.currentTimeMillis());
            } else {
                throw new IllegalArgumentException("Unknown country code: ".concat(code));
            }
        }
        return Unit.INSTANCE;
    }
}
