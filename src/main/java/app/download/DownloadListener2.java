/*
 * Callback contract for a download: per-URL error or finish, integer progress, and an overall
 * success flag.
 */
package app.download;

public interface DownloadListener2 {
    void onDownloadError(String url, int errorCode, String message);

    void onDownloadFinish(String url, String filePath);

    void onDownloadProgress(int progress);

    void onFinish(boolean success);
}
