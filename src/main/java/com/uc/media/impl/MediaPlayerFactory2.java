/*
 * Chooses the video surface container. A debug system property forces SurfaceViewContainer (1) or
 * TextureSurfaceProvider (2); otherwise system players get SurfaceViewContainer and others
 * TextureSurfaceProvider.
 */
package com.uc.media.impl;

import android.content.Context;

import org.chromium.base.helper.SystemProperties;

public abstract class MediaPlayerFactory2 {

    public static SurfaceContainer createPlayer(Context context, boolean isSystem) {

        int value = SystemProperties.get("debug.uc.apollo.media.st", 0);
        switch (value) {
            case 1:
                return new SurfaceViewContainer(context);
            case 2:
                return new TextureSurfaceProvider(context);
        }

        if (!isSystem) {
            return new TextureSurfaceProvider(context);
        } else {

            return new SurfaceViewContainer(context);
        }
    }

}
