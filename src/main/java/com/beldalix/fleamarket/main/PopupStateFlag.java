package com.beldalix.fleamarket.main;

/**
 * Two shared instances, showing and hidden; having no fields, they differ only by identity.
 */
public final class PopupStateFlag extends PopupState {
    public static final PopupStateFlag showing = new PopupStateFlag();
    public static final PopupStateFlag hidden = new PopupStateFlag();
}
