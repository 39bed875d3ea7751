package com.beldalix.boost.widget

/** The container of a chat input ([InputPanel.controller]). */
interface Controllable
