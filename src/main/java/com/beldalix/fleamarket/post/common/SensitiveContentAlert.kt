/*
 * Shows a bottom-sheet alert whose title and description come from the response. The response must
 * be an MtopRsp, else the cast throws. Its retMsg is Base64-decoded to UTF-8 JSON and parsed by
 * fastjson into AlertDialogInfo.
 */
package com.beldalix.fleamarket.post.common

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.beldalix.basics.net.MtopRsp
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.ibasics.Sink
import com.beldalix.core.util.resetFastjsonKotlinError
import de.robolectric.dep.usr.R
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

object SensitiveContentAlert {

    @JvmStatic
    @OptIn(ExperimentalEncodingApi::class)
    suspend fun showSensitiveAlert(
        activity: AppCompatActivity,
        sink: Sink,
        onCancel: () -> Unit
    ) {
        // A null retMsg ends the call without a dialog; invalid Base64 makes decode throw.
        val retMsg = (sink as MtopRsp).retMsg ?: return
        val text = String(Base64.Default.decode(retMsg), Charsets.UTF_8)
        resetFastjsonKotlinError()
        val info = JSON.parseObject(
            text,
            ConfirmSensitiveContentAlert.AlertDialogInfo::class.java,
            *emptyArray<Feature>()
        )
        // The confirm action does nothing; only the caller's onCancel runs code.
        EasyDialog.showBottomSheetAlert(
            activity = activity,
            alert = info.desc,
            title = info.title,
            cancelText = activity.getString(R.string.iKnown),
            confirmText = activity.getString(R.string.sensitive_alter_cancel),
            onConfirm = ConfirmSensitiveContentAlert.NoOp(),
            onCancel = onCancel
        )
    }

}
