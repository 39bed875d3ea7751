package com.beldalix.fleamarket.chat

import com.beldalix.core.util.ReportResult2

/**
 * Returns `true` when the notification permission report is not a success.
 *
 * 当通知权限结果不成功时返回 `true`。
 */
internal val checkNotificationPermissionDenied: suspend (ReportResult2) -> Boolean = { report ->
    !report.success
}
