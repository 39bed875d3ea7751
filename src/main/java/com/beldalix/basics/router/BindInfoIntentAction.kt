/*
 * Function object that passes an activity and its intent on to the owner's bindInfoFromIntent.
 */
package com.beldalix.basics.router

import android.app.Activity
import android.content.Intent

internal class BindInfoIntentAction(private val owner: RouterActivityCallbacks) : (Activity, Intent) -> Unit {
    override fun invoke(activity: Activity, intent: Intent) = owner.bindInfoFromIntent(activity, intent)
}
