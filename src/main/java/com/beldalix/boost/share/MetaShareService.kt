/*
 * Sends images, links and text from the app to social platforms, using the Facebook share SDK and
 * ACTION_SEND intents aimed at a specific app. The Facebook paths first check the context and
 * whether the dialog can present the content. They then build a ShareDialog tied to a fresh
 * CallbackManager and a ShareHandler kept in the object's fields, so results arrive later through
 * that handler. The Instagram and WhatsApp paths run on a shared IO coroutine scope. The Messenger
 * and WhatsApp paths report only whether the target activity could be started, not whether
 * anything was posted.
 */
package com.beldalix.boost.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.facebook.CallbackManager
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MetaShareService {

  /**
   * Lives as long as the process and runs launched work on IO threads, so the WhatsApp callbacks
   * are invoked off the main thread.
   */
  private val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Each Facebook share replaces these with new instances, so only the most recent dialog's
   * manager and handler are held here.
   */
  private var callbackManager: CallbackManager? = null
  private var linkCallback: ShareHandler? = null
  private var photoCallback: ShareHandler? = null

  fun shareImageToInstagramFeed(
    context: Context,
    image: Bitmap,
    onJumpSuccess: () -> Unit,
    onJumpFailure: (Throwable) -> Unit,
  ) {
    // Delegates to the package-level function of the same name; this call returns before that work
    // runs.
    scope.launch {
      com.beldalix.boost.share.shareImageToInstagramFeed(context, image, onJumpSuccess, onJumpFailure)
    }
  }

  fun shareImageToFacebook(
    context: Context,
    image: Bitmap,
    onSuccess: () -> Unit,
    onFailure: (Throwable) -> Unit,
    onCancel: () -> Unit,
  ) {
    // ShareDialog needs an Activity to present from; any other Context fails at once and leaves
    // the stored callbacks unchanged.
    if (context !is Activity) {
      onFailure(IllegalArgumentException("Context must be an Activity"))
      return
    }
    // canShow is false when the SDK cannot present photo content on this device, so onFailure
    // fires instead of opening the dialog.
    if (!ShareDialog.canShow(SharePhotoContent::class.java)) {
      DebugLogger.log("Share", false) { "ShareDialog can't show SharePhotoContent" }
      onFailure(IllegalStateException("ShareLinkContent can't be shown"))
      return
    }
    // A new manager is created per call, and the dialog reports its outcome to the handler
    // registered with it below.
    callbackManager = CallbackManager.Factory.create()
    photoCallback = ShareHandler(onCancel, onSuccess, onFailure)
    val photo = SharePhoto.Builder().setBitmap(image).build()
    val content = SharePhotoContent.Builder().addPhoto(photo).build()
    val shareDialog = ShareDialog(context)
    shareDialog.registerCallback(callbackManager!!, photoCallback!!)
    // AUTOMATIC lets the SDK choose how the dialog is presented; the link path uses the default
    // show instead.
    shareDialog.show(content, ShareDialog.Mode.AUTOMATIC)
  }

  fun shareUrlToFacebook(
    context: Context,
    url: String,
    onSuccess: () -> Unit,
    onFailure: (Throwable) -> Unit,
    onCancel: () -> Unit,
  ) {
    if (context !is Activity) {
      onFailure(IllegalArgumentException("Context must be an Activity"))
      return
    }
    if (!ShareDialog.canShow(ShareLinkContent::class.java)) {
      DebugLogger.log("Share", false) { "ShareDialog can't show ShareLinkContent" }
      onFailure(IllegalStateException("ShareLinkContent can't be shown"))
      return
    }
    callbackManager = CallbackManager.Factory.create()
    linkCallback = ShareHandler(onCancel, onSuccess, onFailure)
    val content = ShareLinkContent.Builder()
      .setContentUrl(Uri.parse(url))
      .build()
    val shareDialog = ShareDialog(context)
    shareDialog.registerCallback(callbackManager!!, linkCallback!!)
    shareDialog.show(content)
  }

  fun shareToMessenger(
    context: Context,
    url: String,
    jumpSuccess: () -> Unit,
    jumpFailure: (Throwable) -> Unit,
  ) {
    if (context !is Activity) {
      jumpFailure(IllegalArgumentException("Context must be an Activity"))
      return
    }
    // Plain-text ACTION_SEND limited by setPackage to one app; if that app is not installed,
    // startActivity throws and the catch reports it.
    val intent = Intent(Intent.ACTION_SEND)
    intent.setPackage("com.facebook.orca")
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_TEXT, url)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    try {
      context.startActivity(intent)
      // Success means only that the activity started, not that the user sent anything.
      jumpSuccess()
    } catch (e: Exception) {
      e.printStackTrace()
      jumpFailure(e)
    }
  }

  fun sendToWhatsApp(
    context: Context,
    text: String,
    jumpSuccess: () -> Unit,
    jumpFailure: (Throwable) -> Unit,
  ) {
    // The caller returns before the intent is sent, and both callbacks run on an IO thread.
    scope.launch {
      val intent = Intent(Intent.ACTION_SEND)
      intent.setPackage("com.whatsapp")
      intent.type = "text/plain"
      intent.putExtra(Intent.EXTRA_TEXT, text)
      // Needed because context may be any Context here, whereas shareToMessenger insists on an
      // Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      try {
        context.startActivity(intent)
        jumpSuccess()
      } catch (e: Exception) {
        jumpFailure(e)
      }
    }
  }
}
