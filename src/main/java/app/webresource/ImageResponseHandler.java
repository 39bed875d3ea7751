/*
 * Handles the result of an image fetch. When response.a is 200 and external storage is mounted,
 * the bytes in response.c are decoded to a Bitmap and passed to BitmapUtils.saveBitmap. A
 * successful save is signalled through the callback's handler. A different response.a, unmounted
 * storage, a failed save, an exception, an OutOfMemoryError or an onError call each lead to
 * callback.onFailure, as long as a callback exists.
 */
package app.webresource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.taobao.windvane.connect.f_2;

import app.util.ConnectListener;
import imagesave.ImageSaveCallback;

import java.io.ByteArrayInputStream;

public final class ImageResponseHandler extends ConnectListener {
    public final ImageSaveCallback callback;
    public final Context context;

    public ImageResponseHandler(Context context, ImageSaveCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onFinish(f_2 response) {
        ImageSaveCallback callback = this.callback;
        try {
            if (response.a == 200) {
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    final Bitmap bitmap1 = BitmapFactory.decodeStream(new ByteArrayInputStream(response.c));
                    if (BitmapUtils.saveBitmap(context, bitmap1)) {
                        // After a successful save, a missing callback or handler ends the method
                        // quietly, without reporting failure.
                        if (callback == null || callback.handler == null) {
                            return;
                        }

                        // Success is reported as an empty message whose what is 404, not as a
                        // method call.
                        callback.handler.sendEmptyMessage(404);
                        return;
                    }
                }
            }
            if (callback != null) {
                callback.onFailure();
                return;
            }

        } catch (Exception e) {
            if (callback != null) {
                e.getMessage();
                callback.onFailure();
            }
        } catch (OutOfMemoryError e2) {
            if (callback != null) {
                e2.getMessage();
                callback.onFailure();
            }
        }
    }

    @Override
    public final void onError(int code, String message) {
        ImageSaveCallback callback = this.callback;
        if (callback != null) {
            callback.onFailure();
        }
    }
}
