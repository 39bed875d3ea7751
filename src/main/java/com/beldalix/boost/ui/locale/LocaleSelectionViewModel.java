/*
 * ViewModel with two untyped live data holders, one for a locale list and one for the selected
 * locale, both created empty.
 */
package com.beldalix.boost.ui.locale;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class LocaleSelectionViewModel extends ViewModel {
    public final MutableLiveData localeList = new MutableLiveData();
    public final MutableLiveData selectedLocale = new MutableLiveData();
}
