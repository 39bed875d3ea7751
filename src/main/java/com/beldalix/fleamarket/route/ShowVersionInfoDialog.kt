/*
 * Shows the version name, version code and build commit in a dismissible message sheet tied to the
 * given activity.
 */
package com.beldalix.fleamarket.route

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.appEnv
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.fleamarket.R

private suspend fun showVersionInfoDialog(
    ctx: Context,
    useAct: AppCompatActivity,
) {
    // trimIndent drops the blank first and whitespace-only last lines, then removes the shared
    // eight-space indent.
    val versionInfo = """
        versionName:${ctx.appEnv.appVersionName}
        versionCode:${ctx.appEnv.appVersionCode}
        buildCommit:${useAct.getString(R.string.build_commit)}
                        """.trimIndent()
    // Suspends inside the sheet call, with the activity acting as its lifecycle owner.
    EasyDialog.showMessageSheet(
        lifecycleOwner = useAct,
        dismissible = true,
        message = versionInfo,
        title = null,
        ok = null,
        cancel = null,
    )
}
