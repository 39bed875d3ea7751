// Stand-in for the hosted checkout SDK's error report (report.ErrorReporter; the hosted checkout SDK isn't in the tree): to the log.
package report

object ErrorReporter {
    @JvmStatic fun report(where: String, what: String?) = logging.Logger2.error(where, what)
}
