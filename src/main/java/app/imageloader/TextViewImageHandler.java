/*
 * Connects image spans in a TextView to Coil loading through a shared ImageRequestTracker.
 * applyImageSpans does its work once per distinct text hash, adding one attach-state listener per
 * view and a callback on each span drawable; the other overrides clear spans, hand the tracker to
 * a BridgeResult and register a decoder for InputView.
 */
package app.imageloader;

import nodes.InputView;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import adapters.CardAdapter;

import coil.ImageLoader;

import imagestore.ImageContext;

import tasks.TaskActionRunnable;

import drawables.ImageSpan;
import drawables.SpanDrawable;
import drawables.DrawableCallback;

import spans.EventManager;

import plugins.SpanHandler;
import plugins.BridgeResult;

import decoders.ImageDecoder;

public final class TextViewImageHandler extends SpanHandler {
    public final ImageRequestTracker tracker;

    public TextViewImageHandler(ImageContext imageContext, ImageLoader imageLoader) {
        this.tracker = new ImageRequestTracker(imageContext, imageLoader);
    }

    @Override
    public final void applyImageSpans(TextView textView) {
        // The tag stores the hash of the text last processed, so unchanged text skips all work; a
        // new text with an equal hash is skipped too.
        Integer num = (Integer) textView.getTag(R.id.span_rendered_version);
        int hashCode = textView.getText().hashCode();
        if (num == null || num.intValue() != hashCode) {
            textView.setTag(R.id.span_rendered_version, Integer.valueOf(hashCode));
            ImageSpan[] imageSpans = androidx.camera.core.d_2.r(textView);
            if (imageSpans != null && imageSpans.length > 0) {
                // The listener tag keeps this to one listener per view even when the text changes
                // many times.
                if (textView.getTag(R.id.span_attach_listener) == null) {
                    CardAdapter att_listener = new CardAdapter(textView, 1);
                    textView.addOnAttachStateChangeListener(att_listener);
                    textView.setTag(R.id.span_attach_listener, att_listener);
                }

                // One runnable is shared by the callbacks of all spans in this pass.
                TaskActionRunnable taskActionRunnable = new TaskActionRunnable(textView, 9);
                for (ImageSpan imageSpan : imageSpans) {
                    SpanDrawable drawable = imageSpan.drawable;
                    drawable.addCallback(new DrawableCallback(textView, taskActionRunnable, drawable.getBounds()));
                }
            }
        }
    }

    @Override
    public final void clearImageSpans(TextView textView, SpannableStringBuilder spannableStringBuilder) {
        androidx.camera.core.d_2.J(textView);
    }

    @Override
    public final void setRequestHandler(BridgeResult bridgeResult) {
        // Every BridgeResult passed here shares this handler's single tracker.
        bridgeResult.handler = tracker;
    }

    @Override
    public final void registerDecoders(EventManager eventManager) {
        eventManager.setFactory(InputView.class, new ImageDecoder(9));
    }
}
