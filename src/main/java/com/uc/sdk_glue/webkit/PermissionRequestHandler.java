/*
 * Answers page requests for camera and microphone capture with the app's own dialog.
 * requestPermission walks the requested resources: an empty list, an unsupported resource or a
 * stored refusal denies the whole request, while a resource with no stored decision marks that a
 * dialog is needed. If each resource already has a stored grant the request is granted without
 * asking. Otherwise an allow/deny dialog names the host and what is wanted, and its listeners call
 * the static grant or deny. Stored decisions live in two static maps, one per resource kind, keyed
 * by origin and shared by every instance.
 */
package com.uc.sdk_glue.webkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.uc.webview.export.PermissionRequest;

import java.util.HashMap;

import org.chromium.base.UCStringResources;

final class PermissionRequestHandler
{
    /**
     * Constant true, so the AssertionError branches below are never taken and, in the dialog loop,
     * any resource other than video capture counts as audio.
     */
    private static final boolean assertionsOff = true;

    // Granted or denied decisions remembered per origin.
    private static HashMap videoCaptureGrants;

    private static HashMap audioCaptureGrants;

    public PermissionRequestHandler(Context context)
    {
        this.context = context;
    }

    public final void requestPermission(PermissionRequest request)
    {
        String[] resources = request.getResources();
        // After this check the loop below sees at least one entry.
        if (resources == null || resources.length == 0)
        {
            request.deny();
            return;
        }

        boolean needShowDialog = false;
        // The first refusing or unsupported resource returns at once, so a mixed request is
        // all-or-nothing: video with a stored grant plus an unknown resource is denied as a whole.
        for (String resource : resources)
        {
            if ("android.webkit.resource.VIDEO_CAPTURE".equals(resource))
            {
                if (videoCaptureGrants == null)
                {
                    videoCaptureGrants = new HashMap();
                }
                Boolean grant = (Boolean) videoCaptureGrants.get(request.getOrigin());
                if (grant != null)
                {
                    if (!grant)
                    {
                        request.deny();
                        return;
                    }
                }
                else
                {
                    // No early return: later resources are still checked, so a stored refusal for
                    // the other kind still denies without a dialog.
                    needShowDialog = true;
                }
            }
            else if ("android.webkit.resource.AUDIO_CAPTURE".equals(resource))
            {
                if (audioCaptureGrants == null)
                {
                    audioCaptureGrants = new HashMap();
                }
                Boolean grant = (Boolean) audioCaptureGrants.get(request.getOrigin());
                if (grant != null)
                {
                    if (!grant)
                    {
                        request.deny();
                        return;
                    }
                }
                else
                {
                    needShowDialog = true;
                }
            }
            else
            {
                org.chromium.base.o0_2.a("PermissionRequest",
                    new StringBuilder("Unsupported ").append(resource)
                        .append(" permission request").toString(),
                    new Object[0]);
                request.deny();
                return;
            }
        }

        if (needShowDialog)
        {
            // Only an Activity context is checked for finishing or destroyed; any other context
            // goes straight to the dialog.
            if (this.context instanceof Activity)
            {
                Activity activity = (Activity) this.context;
                if (activity.isFinishing() || activity.isDestroyed())
                {
                    org.chromium.base.o0_2.a("PermissionRequest",
                        "Activity is destroying. Cancel request and do not show dialog", new Object[0]);
                    // Returns without grant or deny, so the request is left unanswered.
                    return;
                }
            }

            boolean audio = false;
            boolean video = false;

            // Only video and audio can reach this loop, because the first loop returned on
            // anything else.
            for (String res : request.getResources())
            {
                if ("android.webkit.resource.VIDEO_CAPTURE".equals(res))
                {
                    video = true;
                }
                else if (!assertionsOff && (!"android.webkit.resource.AUDIO_CAPTURE".equals(res)))
                {
                    throw new AssertionError();
                }
                else
                {
                    audio = true;
                }
            }

            if (!assertionsOff && !audio && !video)
            {
                throw new AssertionError();
            }

            String allow = UCStringResources.a(39660);
            String deny = UCStringResources.a(39661);
            int iconResId = android.R.drawable.ic_menu_camera;

            String host = request.getOrigin().getHost();

            // Separates the host from the message text appended below.
            host += " ";

            String mm;
            // Picks one of three messages: both kinds, video alone or audio alone; for example
            // resources VIDEO_CAPTURE and AUDIO_CAPTURE set both flags and select the combined
            // text.
            if (video)
            {
                if (audio)
                {
                    mm = new StringBuilder(host).append(UCStringResources.a(39664)).toString();
                }
                else
                {
                    mm = new StringBuilder(host).append(UCStringResources.a(39662)).toString();
                }
            }
            else
            {
                mm = new StringBuilder(host).append(UCStringResources.a(39663)).toString();
            }

            // The title joins the deny and allow labels; the dialog is cancelable with no cancel
            // listener, so cancelling leaves the request unanswered.
            new AlertDialog.Builder(this.context, 3).setTitle(deny + "/" + allow + "?").setCancelable(true).setIcon(
                iconResId).setMessage(mm).setPositiveButton(allow, new PermissionAllowListener(this, request)).setNegativeButton(deny,
                new PermissionDenyListener(this, request)).create().show();
        }
        else
        {
            // Reached only when every resource had a stored grant.
            request.grant(request.getResources());
        }
    }

    /**
     * Runs from the allow button. Both maps needed here exist, because requestPermission created
     * the map for each resource kind in the request before showing the dialog; any non-video
     * resource is stored in the audio map.
     */
    public static void grant(PermissionRequest request)
    {
        for (String res : request.getResources())
        {
            if ("android.webkit.resource.VIDEO_CAPTURE".equals(res))
            {
                videoCaptureGrants.put(request.getOrigin(), true);
            }
            else
            {
                audioCaptureGrants.put(request.getOrigin(), true);
            }
        }
        request.grant(request.getResources());
    }

    public static void deny(PermissionRequest request)
    {
        request.deny();
    }

    private Context context;
}
