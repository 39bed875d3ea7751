package com.beldalix.boost.ui.locale;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Unlike LocaleSelectionViewModel, these fields are mutable and stay null until assigned.
 */
public final class LocaleSelectionState extends ViewModel {
    public MutableLiveData localeList;
    public MutableLiveData selectedLocale;
}
