/*
 * Mutable settings for one download: destination path, URL, network mask and callback options,
 * with a fixed priority.
 */
package app.download;

import app.rules.StringBuilderHelper;

public final class DownloadParam {
    /**
     * 最终文件存储路径
     */
    public String storePath;
    public String url;
    /**
     * Declared final with an initializer, so every instance has priority 10 and it cannot be
     * reassigned.
     */
    public final int priority = 10;

    /**
     * Evaluates to 7, the three lowest bits all set.
     */
    public int network = 3 | (1 << 2);
    public int callbackCondition = 1;

    public int callbackType = 3;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Param{priority=");
        sb.append(priority);
        sb.append(", network=");
        sb.append(network);
        sb.append(", callbackCondition=");
        sb.append(callbackCondition);
        // the reported callback type is fixed, independent of the field
        sb.append(", callbackType=1, fileStorePath='");
        return StringBuilderHelper.wrap(sb, storePath, "'}");
    }
}
