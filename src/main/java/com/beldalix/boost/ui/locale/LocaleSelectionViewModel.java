package com.beldalix.boost.ui.locale;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.o0_2;

/**
 * Both holders are created eagerly and are final, so neither field is ever null.
 */
public final class LocaleSelectionViewModel extends o0_2 {
    public final Q_2 localeList = new Q_2();
    public final Q_2 selectedLocale = new Q_2();
}
