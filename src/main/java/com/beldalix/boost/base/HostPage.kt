/*
 * Gives Kotlin and Java callers the same lookups: a view's hosting LifecycleOwner, its page
 * tracker, and click tracking on a UtPageProvider. Each function only forwards to currentPage,
 * pageTracker or trackClicked.
 */
package com.beldalix.boost.base

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.beldalix.core.ibasics.UtPageProvider

/** The page (a lifecycle-owning view, the fragment or the activity) that hosts this view. */
fun View.findHostPage(): LifecycleOwner = currentPage

/**
 * The extension above compiles to a static method taking a View, which has the same JVM signature,
 * so this overload needs its own JVM name.
 */
@JvmName("findHostPageOf")
fun findHostPage(view: View): LifecycleOwner = view.currentPage

fun findLifecycleOwner(view: View): LifecycleOwner = view.currentPage

fun View.getPageTracker(): UtPageProvider? = pageTracker

fun UtPageProvider.utClick(ctx: Context, eventName: String, params: ((LinkedHashMap<String, String>) -> Unit)? = null) =
    trackClicked(ctx, eventName, params)

@JvmName("utClickOf")
fun utClick(provider: UtPageProvider, ctx: Context, eventName: String, params: ((LinkedHashMap<String, String>) -> Unit)? = null) =
    provider.trackClicked(ctx, eventName, params)
