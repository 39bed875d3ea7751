package com.beldalix.fleamarket.main;

/**
 * Abstract base with no members, extended by PopupStateDelayed and PopupStateFlag.
 */
public abstract class PopupState {
}
