/*
 * Value object that describes media either by URI with title, page URL and headers, or by a
 * duplicated file descriptor with offset and length.
 */
package com.uc.media;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MediaSource {

    public String title;
    public String pageUrl;
    public long length;
    public long offset;
    public ParcelFileDescriptor fileDescriptor;
    public Map headers;
    public Uri mediaUri;

    public MediaSource(String title, String pageUrl, Uri mediaUri, HashMap headers) {
        super();
        this.title = title;
        this.pageUrl = pageUrl;
        this.mediaUri = mediaUri;
        this.headers = headers;
    }

    /**
     * Duplicates the descriptor so this object owns its own copy; if dup throws, the trace is
     * printed and fileDescriptor stays null with offset and length 0.
     */
    public MediaSource(FileDescriptor fileDescriptor, long offset, long length) {
        super();
        try {
            this.fileDescriptor = ParcelFileDescriptor.dup(fileDescriptor);
            this.offset = offset;
            this.length = length;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object instanceof MediaSource) {
            MediaSource another = (MediaSource) object;
            // Title and page URL must match with null-safe equality before the source itself is
            // compared.
            if ((this.title == null && another.title == null || this.title != null && this.title.equals(another.title)) && (this.pageUrl == null && another.pageUrl == null || this.pageUrl != null && this.pageUrl.equals(another.pageUrl))) {

                // When this source has no URI (null or Uri.EMPTY), it matches only the same
                // descriptor object with the same offset and length; otherwise the URIs must be
                // equal.
                if (this.mediaUri == null || Uri.EMPTY.equals(this.mediaUri)) {
                    return this.fileDescriptor == another.fileDescriptor && this.offset == another.offset && this.length == another.length;
                }

                return this.mediaUri.equals(another.mediaUri);
            }
        }

        return false;
    }

    @Override
    public final String toString() {
        // A source with neither a descriptor nor a usable URI prints as "null".
        if (this.fileDescriptor == null && (this.mediaUri == null || Uri.EMPTY.equals(this.mediaUri))) {
            return "null";
        }

        StringBuilder sb = new StringBuilder(128).append("{title: ");
        sb.append(this.title);
        sb.append(", pageUrl: ");
        sb.append(this.pageUrl);
        sb.append(", ");

        if (this.mediaUri == null || Uri.EMPTY.equals(this.mediaUri)) {
            sb.append("mediaFD: ");
            sb.append(this.fileDescriptor);
            sb.append(", ");
        } else {
            sb.append("mediaUri: ");
            sb.append(this.mediaUri);
            sb.append(", ");
        }

        if (this.headers != null && !this.headers.isEmpty()) {
            Iterator iterator = this.headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                sb.append((String)entry.getKey());
                sb.append(": ");
                sb.append((String)entry.getValue());
                sb.append(", ");
            }
        }

        // Every field ends with ", ", so the last two characters are cut before the brace.
        // Example: title "a", pageUrl null and URI x give "{title: a, pageUrl: null, mediaUri:
        // x}".
        sb.setLength(sb.length() - 2);
        sb.append("}");
        return sb.toString();
    }
}
