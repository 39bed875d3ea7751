// Stand-in for the gateway SDK's log adapter (mtopsdk.common.log): the client logs each request and answer through it.
package mtopsdk.common.log;

public interface LogAdapter {
    void printLog(int level, String tag, String msg, Throwable throwable);

    void traceLog(String tag, String msg);

    String getLogLevel();
}
