package com.beldalix.boost.ui.locale;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.o0_2;

/**
 * Unlike LocaleSelectionViewModel, these fields are mutable and stay null until assigned.
 */
public final class LocaleSelectionState extends o0_2 {
    public Q_2 localeList;
    public Q_2 selectedLocale;
}
