/*
 * ViewModel that holds the chosen country and language as observable live data; both fields stay
 * null until assigned.
 */
package com.beldalix.boost.ui.locale;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beldalix.core.util.Country;
import com.beldalix.core.util.Language;

public final class LocaleSelectionState extends ViewModel {
    public MutableLiveData<Country> country;
    public MutableLiveData<Language> language;
}
