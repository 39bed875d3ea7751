/*
 * Click listener for the cancel action on the share-image screen. It records a CancelSharingPic
 * click, with a filler built from the share payload and the activity, and only then finishes the
 * activity.
 */
package com.beldalix.fleamarket.common.share.saveImage;

import android.view.View;

import app.share.SharePayload;

public final class CancelShareClickListener implements View.OnClickListener {
   public final SaveShareImageActivity activity;
   public final SharePayload shareParam;

   public CancelShareClickListener(SaveShareImageActivity activity, SharePayload shareParam) {
      this.activity = activity;
      this.shareParam = shareParam;
   }

   @Override
   public final void onClick(View view) {
      SharePayload payload = this.shareParam;
      SaveShareImageActivity activity = this.activity;
      activity.trackClicked("CancelSharingPic", new ShareUtClickFiller(payload, activity));
      activity.finish();
   }
}
