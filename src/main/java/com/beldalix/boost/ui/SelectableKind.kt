package com.beldalix.boost.ui

/**
 * What a selection list shows: kind 0 countries, any other kind languages.
 */
class SelectableKind(val kind: Int) : SelectableItem
