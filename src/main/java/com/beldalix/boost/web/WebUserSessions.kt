package com.beldalix.boost.web

import android.view.View
import java.util.WeakHashMap

private val sessions = WeakHashMap<View, WebUserSession>()

/** The web view's own WebUserSession, made on first use; it goes with the view. */
fun webUserSession(view: View): WebUserSession = synchronized(sessions) { sessions.getOrPut(view) { WebUserSession() } }
