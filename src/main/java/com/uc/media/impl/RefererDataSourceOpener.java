/*
 * Opens a media source by moving its Referer header into the User-Agent value and then passing the
 * rewritten header map to MediaPlayer.setDataSource. accepts requires a URI and a header map that
 * holds both User-Agent and Referer. forSource returns null, and the constructor is private.
 */
package com.uc.media.impl;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 将Referer并入User-Agent请求头的数据源打开器。
 * 
 */
final class RefererDataSourceOpener implements DataSourceOpener {

    static RefererDataSourceOpener refererInstance;

    /** 为指定视频源获取打开器（当前总是返回null） */
    public static RefererDataSourceOpener forSource(com.uc.media.MediaSource source) {
        return null;
    }

    /** 是否接受此视频源 */
    @Override
    public boolean accepts(com.uc.media.MediaSource source) {
        // All of these must hold: a non-null source and URI, non-empty headers, and both keys
        // present.
        return source != null && source.mediaUri != null && source.headers != null
                && !source.headers.isEmpty() && source.headers.containsKey("User-Agent")
                && source.headers.containsKey("Referer");
    }

    /** 设置视频源 */
    @Override
    public void setDataSource(MediaPlayer player, Context context, com.uc.media.MediaSource source)
            throws IOException {
        Map headers = source.headers;

        // 如果原始请求头中并不包含Referer，则只需要直接设置dataSource即可。
        // 目前只处理Referer.
        if (headers.containsKey("Referer") && headers.containsKey("User-Agent")) {
            // The header map is copied so the source's own map is left unchanged. For example,
            // User-Agent "A" and Referer "B" become a single User-Agent entry "A\r\nReferer: B",
            // and the Referer key is removed.
            Map dup = new HashMap(headers);
            String referer = (String) dup.get("Referer");
            String newAgent = new StringBuffer((String) dup.get("User-Agent")).append("\r\nReferer: ").append(referer)
                    .toString();
            dup.put("User-Agent", newAgent);
            dup.remove("Referer");
            headers = dup;
        }

        player.setDataSource(context, source.mediaUri, headers);
    }

    private RefererDataSourceOpener() {
    }

}
