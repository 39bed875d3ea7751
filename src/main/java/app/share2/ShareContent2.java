/*
 * Abstract share content holding the common fields: content URI, people ids, place, page, ref and
 * hashtag, all public and unset by default.
 */
package app.share2;

import android.net.Uri;

import com.facebook.share.model.ShareHashtag;

import java.util.List;

public abstract class ShareContent2 {

    public Uri contentUrl;
    public List peopleIds;
    public String placeId;
    public String pageId;
    public String ref;
    public ShareHashtag hashtag;

    public ShareContent2() {
    }
}
