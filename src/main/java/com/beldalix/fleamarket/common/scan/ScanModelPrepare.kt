package com.beldalix.fleamarket.common.scan

import androidx.credentials.j
import com.beldalix.boost.moduleCenter

suspend fun ScanModel.prepare(act: QRCodeScanActivity) {
    // Multi-point mode is on only when the returned value is exactly "true".
    act.multiPointMode = act.moduleCenter.remoteConfig()
        .j("multiScanPrefer", "false") == "true"
}
