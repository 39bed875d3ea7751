/*
 * Click listener that passes the scan activity, a code string and the clicked view to one of two
 * static click handlers, chosen by an int mode.
 */
package com.beldalix.fleamarket.common.scan;

import android.view.View;

public final class QrScanClickListener implements View.OnClickListener {
   public final int mode;
   public final QRCodeScanActivity activity;
   public final String code;

   public QrScanClickListener(QRCodeScanActivity activity, String code, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.code = code;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      String code = this.code;
      QRCodeScanActivity activity = this.activity;
      // Only mode 0 picks the fastPreferProcess handler; every other value, negatives included,
      // goes to the multiPreferProcess one.
      switch(mode) {
      case 0:
         QRCodeScanActivity$fastPreferProcess$1.onPointClick(activity, code, view);
         break;
      default:
         QRCodeScanActivity$multiPreferProcess$2.onPointClick(activity, code, view);
      }

   }
}
