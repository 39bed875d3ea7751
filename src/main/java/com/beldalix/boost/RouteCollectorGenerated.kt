/*
 * Binds route URLs to handlers through callbacks passed to the constructor. registerFun maps a URL
 * to a suspend handler that gets the context, URL, props and gifts, and returns the route's
 * result. registerAct maps a URL to an Activity class. register() makes all the bindings in one
 * pass.
 */
package com.beldalix.boost

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.mediaPreview
import com.beldalix.boost.multimedia.selector.SystemMediaPicker
import com.beldalix.boost.ui.locale.CountrySelectionSheet
import com.beldalix.boost.ui.locale.LanguageSelectionSheet
import com.beldalix.boost.widget.dialog.routeAlert
import com.beldalix.boost.widget.dialog.routeBottomSheetAlert
import com.beldalix.core.util.I18nUtil

abstract class RouteCollectorGenerated(
    open val registerFun: (String, suspend (Context, String, Map<String, Any?>?, Map<String, Any?>?) -> Any?) -> Unit,
    open val registerAct: (String, Class<out Activity>) -> Unit,
    private val registerWeb: (String, String) -> Unit,
) {
    open fun register() {
        // Ignores every argument and always yields null.
        registerFun("beldalix://aboutBlank") { ctx, url, props, gifts -> null; }

        registerAct("beldalix://googleSignInService", GoogleSignInServiceBridgeActivity::class.java)

        registerFun("beldalix://mediaPreviewer") { ctx, url, props, gifts ->
            @Suppress("UNCHECKED_CAST")
            ctx.mediaPreview(props as Map<String, Any>?)
        }

        // The selector sheets need an AppCompatActivity. For any other Context, the handler
        // returns an error message string instead of throwing.
        registerFun("beldalix://countryRegionSelector") { ctx, url, props, gifts ->
            when(ctx) {
                is AppCompatActivity -> {
                    val countries = I18nUtil.getCountries(ctx)
                    CountrySelectionSheet(ArrayList(countries)).pickCountry(ctx, null)
                }
                else -> "Cannot invoke country selector with Context not belonging to AppCompatActivity!"
            }
        }

        registerFun("beldalix://languageSelector") { ctx, url, props, gifts ->
            when(ctx) {
                is AppCompatActivity -> {
                    val langs = I18nUtil.getLanguages(ctx)
                    LanguageSelectionSheet(ArrayList(langs)).pickLanguage(ctx, null)
                }
                else -> "Cannot invoke language selector with Context not belonging to AppCompatActivity!"
            }
        }

        // Each flag is true unless props holds exactly false, so a null map, a missing key, null
        // or a non-Boolean value all count as enabled. For example, {videoNeed=false} picks images
        // only and still allows multiple items.
        registerFun("beldalix://systemPick") { ctx, url, props, gifts ->
            val isImageNeed = props?.get("imageNeed") != false
            val isVideoNeed = props?.get("videoNeed") != false
            val isMultipleAllowed = props?.get("multiAllow") != false
            SystemMediaPicker.pick(ctx, isImageNeed, isVideoNeed, isMultipleAllowed)
        }

        // Both dialog routes pass props unchanged to Context extensions, which build the dialog.
        registerFun("dialog://bottomSheetAlert") { ctx, url, props, gifts ->
            ctx.routeBottomSheetAlert(props)
        }

        registerFun("dialog://alert") { ctx, url, props, gifts ->
            ctx.routeAlert(props)
        }

    }
}
