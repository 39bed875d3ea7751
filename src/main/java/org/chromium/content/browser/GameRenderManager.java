/*
 * Keeps one process-wide render view for game drawing, placing it under the children of one
 * container at a time and passing surface and visibility events to native code. The container and
 * its data token together name the current owner: detach and setContainerVisibility act only when
 * both match by identity. The view is built on the first attach and kept for later attaches, so
 * its overlay video mode is fixed at that point. The surface methods pass their arguments straight
 * to native code.
 */
package org.chromium.content.browser;

import android.content.Context;
import android.graphics.Color;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import org.chromium.base.o0_2;

public class GameRenderManager {
    /**
     * Copied into the view only when it is first created, but checked on every visibility change,
     * so changing it later gates visibility handling without touching an existing view.
     */
    private static boolean overlayVideoMode = true;
    private static ViewGroup container;
    /**
     * Identity token paired with container; callers must pass back the same object, or their
     * detach and visibility calls are ignored.
     */
    private static Object containerData;
    private static GameRenderView renderView;

    private static SurfaceHolder.Callback surfaceCallback;

    private static native void nativeSurfaceCreated();

    private static native void nativeSurfaceDestroyed();

    private static native void nativeSurfaceChanged(int width, int height, int format, Surface surface);

    private static native void nativeReattachGameSurface();

    private static native void nativeOnVisibilityChanged(boolean visible);

    private static native void nativeSetOverlayVideoMode(boolean enabled);

    public static void surfaceCreated() {
        nativeSurfaceCreated();
    }

    public static void surfaceDestroyed() {
        nativeSurfaceDestroyed();
    }

    public static void surfaceChanged(int width, int height, int format, Surface surface) {
        nativeSurfaceChanged(width, height, format, surface);
    }

    public static void detach(ViewGroup container, Object data) {
        assert container != null;
        assert data != null;
        // A call with a mismatched container or token does nothing; the view itself is kept for
        // reuse.
        if (container == GameRenderManager.container && containerData == data) {
            GameRenderManager.container.removeView(renderView);

            GameRenderManager.container = null;
            containerData = null;
        }
    }

    public static boolean attach(ViewGroup container, Object data) {
        assert container != null;
        assert data != null;

        // Returns false only when a different container holds the view; attaching again to the
        // same container just replaces the token and reports visible.
        if (GameRenderManager.container != null) {
            if (GameRenderManager.container == container) {
                containerData = data;

                setContainerVisibility(container, data, View.VISIBLE);
                return true;
            }

            o0_2.d("GameRenderManager", "GameRenderView already append to other container " + GameRenderManager.container + ", cannot append to " + container + "!");
            return false;
        }

        Context context = container.getContext();

        // The render view is created once and reused across containers.
        if (renderView == null) {
            renderView = new GameRenderView(context);
            renderView.setZOrderMediaOverlay(true);
            renderView.setBackgroundColor(Color.WHITE);
            renderView.setBackgroundResource(0);
            renderView.setOverlayVideoMode(overlayVideoMode);

            // Registered once on the holder, so later attaches keep getting surface events without
            // registering again.
            surfaceCallback = new GameSurfaceCallback();
            renderView.getHolder().addCallback(surfaceCallback);
        }

        if (container instanceof FrameLayout) {
            // Index 0 puts the view below the container's other children, filling the container.
            container.addView(renderView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else if (container instanceof AbsoluteLayout) {
            container.addView(renderView, 0, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
        } else {
            // Thrown before the owner fields are set, so a failed attach leaves the manager
            // unattached, though the view stays created.
            throw new IllegalArgumentException("Game container need to be FrameLayout or AbsoluteLayout.");
        }

        GameRenderManager.container = container;
        containerData = data;

        setContainerVisibility(container, data, View.VISIBLE);

        return true;
    }

    public static void setContainerVisibility(ViewGroup container, Object data, int visibility) {
        // Only the current owner, matched by container and token identity, may change visibility.
        if (GameRenderManager.container == null || GameRenderManager.container != container ||
                containerData != data) {
            return;
        }

        // With overlay video mode off, visibility changes are neither drawn on the view nor sent
        // to native code.
        if (!overlayVideoMode) {
            return;
        }

        boolean visible = visibility == View.VISIBLE;
        // Visible clears the background so the surface shows through; any other visibility paints
        // opaque white over it.
        if (visible)
            renderView.setBackgroundResource(0);
        else
            renderView.setBackgroundColor(0xFFFFFFFF);

        nativeOnVisibilityChanged(visible);
    }

    public static void setOverlayVideoMode(boolean enabled) {
        // Affects the view's mode only if called before the first attach creates it.
        GameRenderManager.overlayVideoMode = enabled;
    }

}
