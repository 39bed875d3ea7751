/*
 * Turns a share payload into the share sheet's content view. It inflates one layout and fills or
 * hides three lists: chat users, personal channels and other channels. The chat list is loaded by
 * a coroutine in the activity's lifecycleScope, which invoke does not wait for. Each SocialMedia
 * entry in shareTo.socialMedia and shareTo.other becomes a labelled, iconed channel whose handler
 * gets the same activity, model and BottomSheetAction. Personal entries use Channel* classes.
 * Other entries mix Other* classes with inline lambdas that call the model.
 */
package com.beldalix.fleamarket.common.share.share

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.share.SocialMedia
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.common.share.SpacingItemDecoration
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.share.SharePayload as ShareInfo

/**
 * Builds the share sheet's content view. The same BottomSheetAction is passed to every channel
 * handler, and shareInfo.shareTo is read again at each check.
 */
class ShareSheetViewFactory(
    private val act: ShareActivity,
    private val shareInfo: ShareInfo,
    private val shareModel: ShareModel
) : (BottomSheetAction) -> View {

    /**
     * Every call inflates a new view and builds new adapters, so nothing carries over between
     * calls. This includes the spacing decorations, which are added once per inflated view.
     */
    override fun invoke(buildCtx: BottomSheetAction): View {
        // Inflating with a null root means no parent supplies layout params here; the sheet that
        // receives the returned view attaches it.
        return View.inflate(act, R.layout.share_sheet, null).apply {
            val rvUser = findViewById<RecyclerView>(R.id.rv_user)
            // When showChat is false, rv_user is hidden and no load is started at all. Otherwise
            // the list stays visible while its content loads.
            if (!shareInfo.shareTo.showChat) {
                rvUser.visibility = View.GONE
            } else {
                // The coroutine is tied to the activity's lifecycle, so it is cancelled if the
                // activity is destroyed, and invoke returns before loadSessionDigests finishes.
                act.lifecycleScope.launch(
                    block = { loadSessionDigests(act, rvUser, shareModel, buildCtx) }
                )
            }
            // The adapter is built even when the list is null or empty; orEmpty then yields no
            // channels, and the adapter is simply not attached below. Channels keep the order of
            // socialMedia, and duplicates give duplicate entries.
            val personalAdapter = run {
                val context = act
                val model = shareModel
                shareInfo.shareTo.socialMedia.orEmpty().map {
                    // The when is used as a value inside map, so the compiler requires it to cover
                    // every SocialMedia value. A new SocialMedia value needs a branch here and in
                    // the other list further down.
                    when (it) {
                        SocialMedia.Facebook -> ChannelAdapter.Channel(
                            "Facebook",
                            R.drawable.share_facebook,
                            ChannelShareFacebook(model, context, buildCtx)
                        )

                        SocialMedia.Instagram -> ChannelAdapter.Channel(
                            "Instagram",
                            R.drawable.share_instagram,
                            ChannelShareInstagram(model, context, buildCtx)
                        )

                        SocialMedia.Whatsapp -> ChannelAdapter.Channel(
                            "Whatsapp",
                            R.drawable.share_whatsapp,
                            ChannelShareWhatsapp(model, context, buildCtx)
                        )

                        SocialMedia.Messenger -> ChannelAdapter.Channel(
                            "Messenger",
                            R.drawable.share_messenger,
                            ChannelShareMessenger(model, context, buildCtx)
                        )

                        // The first four channels use fixed brand labels, while these take their
                        // labels from string resources, so they follow the app's locale.
                        SocialMedia.CopyLink -> ChannelAdapter.Channel(
                            context.getString(R.string.share_ac_channel_copy),
                            R.drawable.share_copylink,
                            ChannelCopyLink(model, context, buildCtx)
                        )

                        SocialMedia.SaveImage -> ChannelAdapter.Channel(
                            context.getString(R.string.share_ac_channel_download),
                            R.drawable.share_download,
                            ChannelSaveImage(model, context, buildCtx)
                        )

                        SocialMedia.More -> ChannelAdapter.Channel(
                            context.getString(R.string.share_ac_channel_more),
                            R.drawable.share_more,
                            ChannelShareMore(model, context, buildCtx)
                        )

                        SocialMedia.Hide -> ChannelAdapter.Channel(
                            context.getString(R.string.share_ac_channel_hide),
                            R.drawable.share_hide,
                            ChannelHide(model, context, buildCtx)
                        )

                        SocialMedia.Report -> ChannelAdapter.Channel(
                            context.getString(R.string.share_ac_channel_report),
                            R.drawable.share_report,
                            ChannelReport(model, context, buildCtx)
                        )

                        SocialMedia.Feedback -> ChannelAdapter.Channel(
                            context.getString(R.string.share_ac_channel_autocompletion),
                            R.drawable.share_feedback,
                            ChannelFeedback(model, context, buildCtx)
                        )
                    }
                }
            }.let { ShareAdapter(0, it) }

            findViewById<RecyclerView>(R.id.rv_personal).apply {
                // This re-reads socialMedia rather than checking the adapter. A null list and an
                // empty list both hide rv_personal.
                if (shareInfo.shareTo.socialMedia.orEmpty().isNotEmpty()) {
                    adapter = personalAdapter
                    // 8dp converted to pixels
                    val spacing = (act.resources.displayMetrics.densityDpi / 160f * 8f).toInt()
                    addItemDecoration(SpacingItemDecoration(spacing))
                } else {
                    visibility = View.GONE
                }
            }

            val otherAdapter = run {
                val context = act
                val model = shareModel
                // Same mapping as the personal list, but the handlers differ per channel and are
                // built from shareInfo.shareTo.other.
                shareInfo.shareTo.other.orEmpty().map {
                    when (it) {
                        SocialMedia.Facebook -> ChannelAdapter.Channel(
                            "Facebook",
                            R.drawable.share_facebook,
                            OtherShareFacebook(model, context, buildCtx)
                        )

                        SocialMedia.Instagram -> ChannelAdapter.Channel(
                            "Instagram",
                            R.drawable.share_instagram,
                            OtherShareInstagram(model, context, buildCtx)
                        )

                        SocialMedia.Whatsapp -> ChannelAdapter.Channel(
                            "Whatsapp",
                            R.drawable.share_whatsapp,
                            {
                                // The model call runs inside the model's runInScope block rather
                                // than directly on the caller.
                                model.runInScope {
                                    model.shareToWhatsapp(context, buildCtx)
                                }
                            }
                        )

                        SocialMedia.Messenger -> ChannelAdapter.Channel(
                            "Messenger",
                            R.drawable.share_messenger,
                            {
                                model.runInScope {
                                    // A new ShareToMessengerFlow is built and invoked each time
                                    // this handler runs, inside the model's scope.
                                    ShareToMessengerFlow(model, context, buildCtx)()
                                }
                            }
                        )

                        SocialMedia.CopyLink -> ChannelAdapter.Channel(
                            context.getString(R.string.share_ac_channel_copy),
                            R.drawable.share_copylink,
                            {
                                // CopyToClipboardAction is passed to runInScope as the block
                                // itself, and a new instance is created on each run of the
                                // handler.
                                model.runInScope(
                                    CopyToClipboardAction(model, context, buildCtx)
                                )
                            }
                        )

                        SocialMedia.SaveImage -> ChannelAdapter.Channel(
                            context.getString(R.string.share_ac_channel_download),
                            R.drawable.share_download,
                            {
                                // Unlike the other lambdas, saving the image runs in the
                                // activity's lifecycleScope rather than the model's runInScope.
                                // Note its argument order: buildCtx comes before context.
                                context.lifecycleScope.launch(
                                    block = { model.shareToSaveImage(buildCtx, context) }
                                )
                            }
                        )

                        SocialMedia.More -> ChannelAdapter.Channel(
                            context.getString(R.string.share_ac_channel_more),
                            R.drawable.share_more,
                            {
                                model.runInScope {
                                    model.shareToMore(context, buildCtx)
                                }
                            }
                        )

                        SocialMedia.Hide -> ChannelAdapter.Channel(
                            context.getString(R.string.share_ac_channel_hide),
                            R.drawable.share_hide,
                            {
                                // Hide and Report call the model directly, with no coroutine
                                // launched here.
                                model.hide(context, buildCtx)
                            }
                        )

                        SocialMedia.Report -> ChannelAdapter.Channel(
                            context.getString(R.string.share_ac_channel_report),
                            R.drawable.share_report,
                            {
                                model.report(context, buildCtx)
                            }
                        )

                        // Feedback uses a handler class, like Facebook and Instagram in this list,
                        // instead of an inline lambda.
                        SocialMedia.Feedback -> ChannelAdapter.Channel(
                            context.getString(R.string.share_ac_channel_autocompletion),
                            R.drawable.share_feedback,
                            OtherFeedback(model, context, buildCtx)
                        )
                    }
                }
            }.let { ShareAdapter(0, it) }

            // A null or empty other list hides rv_other. Otherwise it gets the adapter and the
            // same density-based spacing as rv_personal.
            findViewById<RecyclerView>(R.id.rv_other).apply {
                if (shareInfo.shareTo.other.orEmpty().isNotEmpty()) {
                    adapter = otherAdapter
                    // 8dp converted to pixels
                    val spacing = (act.resources.displayMetrics.densityDpi / 160f * 8f).toInt()
                    addItemDecoration(SpacingItemDecoration(spacing))
                } else {
                    visibility = View.GONE
                }
            }
        }
    }
}
