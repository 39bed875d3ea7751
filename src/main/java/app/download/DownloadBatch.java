/*
 * Plain holder pairing a raw list of items with one shared DownloadParam.
 */
package app.download;

import java.util.ArrayList;

public final class DownloadBatch {
    public ArrayList items;
    public DownloadParam param;
}
