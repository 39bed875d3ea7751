/*
 * Handles the server's answer to a report upload. When the response has no error and its JSON has
 * "success" set to true, each report in validReports is deleted by key through NetworkUtils. Kind
 * 0 adds a CrashGuard check and passes other throwables to CrashGuard under ReportSender, while
 * any other kind only swallows JSON errors.
 */
package diagnostics

import api.CounterModeCompanion
import api.PoolNotJoinedEvent
import app.payment.NetworkUtils
import guard.CrashGuard
import org.json.JSONException
import reports.ValidReport

class ReportCallback(@JvmField val kind: Int, @JvmField val validReports: List<ValidReport>) : CounterModeCompanion {
    override fun onResponse(response: PoolNotJoinedEvent) {
        when (kind) {
            0 -> {
                if (CrashGuard.isCrashing(ReportSender::class.java)) {
                    return
                }
                try {
                    try {
                        val error = response.error

                        if (error == null) {
                            // getBoolean throws JSONException when "success" is missing or not a
                            // boolean, and the catch below swallows it, so the reports are kept; a
                            // null json also yields null here and keeps them.
                            val success = response.json?.getBoolean("success")
                            if (success == true) {
                                for (report in validReports) {
                                    NetworkUtils.delete(report.key)
                                }
                            }
                        }
                    } catch (ex: JSONException) {
                        // ignore
                    }

                } catch (t: Throwable) {
                    CrashGuard.handleThrowable(ReportSender::class.java, t)
                }
            }
            else -> {
                try {
                    val error = response.error

                    if (error == null) {
                        val success = response.json?.getBoolean("success")
                        if (success == true) {
                            for (report in validReports) {
                                NetworkUtils.delete(report.key)
                            }
                        }
                    }
                } catch (ex: JSONException) {
                    // ignore
                }

            }
        }
    }
}
