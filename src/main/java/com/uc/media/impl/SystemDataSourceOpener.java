/*
 * Default opener, which accepts every source. It passes the URI to MediaPlayer, with headers only
 * when there are some. When there is no URI it uses the file descriptor with its offset and length
 * instead.
 */
package com.uc.media.impl;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 系统视频播放器的数据源打开器。
 * 
 */
final class SystemDataSourceOpener implements DataSourceOpener {

    static SystemDataSourceOpener INSTANCE = new SystemDataSourceOpener();

    /** 是否接受此视频源 */
    @Override
    public boolean accepts(com.uc.media.MediaSource source) {
        return true;
    }

    /** 设置视频源 */
    @Override
    public void setDataSource(MediaPlayer player, Context context, com.uc.media.MediaSource source)
            throws IOException {
        if (source.mediaUri != null) {
            // A null or empty header map selects the two-argument overload.
            if (source.headers == null || source.headers.isEmpty()) {
                player.setDataSource(context, source.mediaUri);
            }
            else {
                player.setDataSource(context, source.mediaUri, source.headers);
            }
        }
        else {
            // When mediaUri is null, fileDescriptor must be non-null, otherwise this line throws a
            // NullPointerException.
            player.setDataSource(source.fileDescriptor.getFileDescriptor(), source.offset, source.length);
        }
    }

    /** 私有构造函数 */
    private SystemDataSourceOpener() {
    }

}
