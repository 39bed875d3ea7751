/*
 * Sets the activity's multi-point mode from a remote flag, on only for "true".
 */
package com.beldalix.fleamarket.common.scan

import com.beldalix.boost.moduleCenter

fun ScanModel.prepare(act: QRCodeScanActivity) {
    act.multiPointMode = act.moduleCenter.remoteConfig()
        .getOptimizedSync("common", "multiScanPrefer", "false") == "true"
}
