/*
 * Routes content an input method commits into the view's receive-content pipeline, and also pads
 * the view to fit window insets. commitContent reads the content through the InputContentSource
 * held in the callback's target field. It requests read permission when the flags ask for it, then
 * packs the description, content URI, link URI and extras into a ContentInfoCompat. The view's
 * answer decides the result: true only when the view consumed all of it.
 */
package ixvenix;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ContentInfoCompat;

import dialog.MenuDialogCallback;

import com.alipay.sdk.app.H5PayActivity;

public final class ContentCommitHandler implements OnApplyWindowInsetsListener {
    public final View view;

    public ContentCommitHandler(View view) {
        this.view = view;
    }

    /**
     * Flag bit 1 asks for permission: on API 25 and later it is requested first, and a failure
     * logs and returns false. The extras bundle is copied before the info object is added, so the
     * caller's bundle is left unchanged.
     */
    public final boolean commitContent(MenuDialogCallback menuDialogCallback, int i, Bundle bundle) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 25 && (i & 1) != 0) {
            try {
                ((InputContentSource) menuDialogCallback.target).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((InputContentSource) menuDialogCallback.target).getInputContentInfo();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ClipData clipData = new ClipData(((InputContentSource) menuDialogCallback.target).getDescription(), new ClipData.Item(((InputContentSource) menuDialogCallback.target).getContentUri()));
        // Source 2 marks the content as coming from an input method.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, 2);
        builder.setLinkUri(((InputContentSource) menuDialogCallback.target).getLinkUri());
        builder.setExtras(bundle);
        // performReceiveContent returns the part the view did not consume, so null means
        // everything was taken.
        if (ViewCompat.performReceiveContent(this.view, builder.build()) == null) {
            return true;
        }
        return false;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int i = H5PayActivity.w;
        // Top padding comes from insets.d() and bottom padding from insets.a(); left and right are
        // zeroed.
        this.view.setPadding(0, insets.d(), 0, insets.a());
        return insets;
    }
}
