/*
 * Builds the player's control overlay as a RelativeLayout, with a top bar, a bottom control bar, a
 * centred play/pause button, a loading indicator and a lock button, and keeps it in step with
 * player events. Events arrive in onMessage as string keys. They update the playback state (0
 * idle, 1 playing, 2 paused), the load state (-1 error, 1 idle, 2 source set, 3 preparing, 4
 * prepared), position, duration and buffering, and then refresh the views. Showing and hiding the
 * controls is driven by delayed messages on mHandler; while playing, the controls auto-hide after
 * 4 seconds. Public static getters and setters that take an instance expose the private fields to
 * other classes. The static sBaseScale brightness is shared by every instance and is applied on
 * entering full screen.
 */
package com.uc.media.impl;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.media.MediaControllerFacade;
import com.uc.media.PlayerBridge2;
import com.uc.media.util.DisplayUtil;
import com.uc.media.util.Logger2;
import com.uc.media.util.ScreenUtils;
import com.uc.media.widget.IconButton;
import com.uc.media.widget.LoadingIcon;
import com.uc.media.widget.TitleView;

import java.util.Map;

public final class DefaultMediaControl implements MediaControllerFacade {

    /**
     * The what codes posted to mHandler and dispatched in handleMessage. Posting a code again
     * after removeMessages keeps at most one pending message of each kind.
     */
    private static final int MSG_SHOW_CONTROLS = 1;
    private static final int MSG_HIDE_CONTROLS = 2;
    private static final int MSG_HIDE_OVERLAY = 3;
    private static final int MSG_UPDATE_LOCK_POS = 4;

    /**
     * Set by onBufferStart and cleared by onBufferStop, reset or a new data source. onPlay reads
     * it to show the loading view when buffering began before playback.
     */
    private boolean mBuffering;
    /**
     * Optional overlay view. While it is null, the mToolbarShown flag has no effect on the play
     * button in refreshOverlay.
     */
    private OverlayView mCallback;

    /**
     * Buffered amount as reported by onBufferingUpdate, which treats it as a percentage when
     * scaling it for the seek bar.
     */
    private int mBufferedPosition;
    /**
     * Stays at -1 until onPrepared or onDurationChanged supplies a value. Every progress division
     * is guarded by a positive-duration check.
     */
    private int mDuration;

    private int mPosition;
    /**
     * Brightness saved before full screen applied sBaseScale. A negative value means nothing has
     * been saved yet, so nothing is restored.
     */
    private float mSavedScale;
    private int mVisibilityFlags;
    private Context mContext;

    private boolean mControlsVisible;
    /**
     * A value of 2 or more (source set, preparing, prepared) allows the play button to show. Both
     * -1 (error) and 1 (idle) keep it hidden.
     */
    private int mLoadState;
    /**
     * Only 1 counts as playing for auto-hide and position updates. Only 2 keeps the play button
     * visible while the controls are locked.
     */
    private int mPlaybackState;
    private String mTitle;

    private boolean mMuted;
    private boolean mFullScreen;
    private boolean mFullScreenDisabled;

    private RelativeLayout mRootLayout;
    private TopBarView mTopBar;
    private ControlBarView mBottomBar;
    private ImageView mPlayPauseButton;
    private ImageView mLoadingView;
    private ImageView mLockButton;
    private boolean mLocked;
    private boolean mToolbarShown;

    private PlayerBridge2 mEventListener;
    private View.OnClickListener mPlayClickListener;

    private View.OnClickListener mControlClickListener;
    private GestureDetector mGestureDetector;
    private View.OnClickListener mSurfaceClickListener;
    private GestureController mStateListener;

    /**
     * Carries the delayed show, hide, overlay and lock-position actions that handleMessage carries
     * out.
     */
    protected WeakOwnerHandler mHandler;

    private DescModel mSuperToolbar;
    /**
     * Static, so a brightness set through setBaseScale applies to every instance. A value of -1 or
     * any other non-positive value means no base brightness, and full screen leaves brightness
     * alone.
     */
    private static float sBaseScale = -1.0f;

    public DefaultMediaControl(Context context) {
        super();

        mPlaybackState = 0;
        mControlsVisible = true;
        mVisibilityFlags = 0;
        mSavedScale = -1f;
        mTitle = "";

        // The listeners must exist before initViews, which passes mPlayClickListener to
        // createImageButton. A null there would leave the play and lock buttons without a click
        // listener.
        mPlayClickListener = new BridgeResponse(this);
        mControlClickListener = new AccsBridge(this);
        mSurfaceClickListener = new BridgeResult(this);

        mContext = context;

        initViews();
    }

    public static RelativeLayout getRootLayout(DefaultMediaControl control) {
        return control.mRootLayout;
    }

    public static float getBaseScale() {
        return sBaseScale;
    }

    public static GestureDetector getGestureDetector(DefaultMediaControl control) {
        return control.mGestureDetector;
    }

    public static GestureController getStateListener(DefaultMediaControl control) {
        return control.mStateListener;
    }

    public static int getVisibilityFlags(DefaultMediaControl control) {
        return control.mVisibilityFlags;
    }

    public static float getSavedScale(DefaultMediaControl control) {
        return control.mSavedScale;
    }

    public static int getDuration(DefaultMediaControl control) {
        return control.mDuration;
    }

    public static int getPosition(DefaultMediaControl control) {
        return control.mPosition;
    }

    /**
     * Carries out the delayed actions queued on mHandler. MSG_HIDE_OVERLAY does nothing while no
     * overlay view is set.
     */
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case MSG_SHOW_CONTROLS:
                showControls(this);
                break;
            case MSG_HIDE_CONTROLS:
                hideControlsNow(this);
                break;
            case MSG_HIDE_OVERLAY:
                if (mCallback != null) {
                    mToolbarShown = false;
                    this.refreshOverlay();
                }
                break;
            case MSG_UPDATE_LOCK_POS:
                // Uses the same placement as initViews: an 8 dp margin, plus the root layout's
                // system inset on API 27 and above.
                int pad = DisplayUtil.dipToPx(this.mContext, 8);
                if (Build.VERSION.SDK_INT >= 27) {
                    mLockButton.setX(ScreenUtils.getSystemInset(this.mRootLayout) + (float) pad);
                } else {
                    mLockButton.setX((float) pad);
                }
                break;
        }
    }

    /**
     * Does nothing if the controls are already hidden, so repeated hide messages are harmless. It
     * clears the flag before refreshOverlay so the play button is hidden as well.
     */
    public static void hideControlsNow(DefaultMediaControl control) {

        if (control.mControlsVisible) {
            control.mControlsVisible = false;
            control.refreshOverlay();
            if (!control.mControlsVisible) {
                control.mLockButton.setVisibility(View.INVISIBLE);
            }
            control.mTopBar.setVisibility(View.INVISIBLE);
            control.mBottomBar.setVisibility(View.INVISIBLE);
            control.mPlayPauseButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts only when playing. A second pause event is logged and ignored, so it cannot reschedule
     * the controls. It swaps the icon to play, hides the loading view and shows the controls after
     * 500 ms, cancelling any pending auto-hide.
     */
    private void handlePause() {
        if (mPlaybackState != 1) {
            Logger2.log(4, "ucmedia.MCDefault", "!!! onPause repeat !!!");
            return;
        }
        mPlaybackState = 2;
        mPlayPauseButton.setImageBitmap(PlayerIcons.getIcon(mContext, "overlayPlay"));
        mLoadingView.setVisibility(View.INVISIBLE);
        mHandler.removeMessages(MSG_HIDE_CONTROLS);
        mHandler.removeMessages(MSG_SHOW_CONTROLS);
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_CONTROLS, 500);
    }

    public static boolean mControlLocked(DefaultMediaControl control) {
        return control.mLocked;
    }

    /**
     * Redraws the title and seek bar, then reapplies the play button and overlay rules. Each
     * state-changing event calls this.
     */
    private void refreshControls() {
        mTopBar.refreshTitle();
        mBottomBar.refreshSeekBar();
        this.refreshOverlay();
    }

    /**
     * An overlay that is set and shown hides the play button. Otherwise the button shows only when
     * the controls are visible and the load state is at least 2.
     */
    private void refreshOverlay() {
        if (mCallback != null) {

            mCallback
                    .setVisibility(this.mToolbarShown ? View.VISIBLE : View.INVISIBLE);
        }

        if ((this.mToolbarShown) && (mCallback != null)) {
            mPlayPauseButton.setVisibility(View.INVISIBLE);
            return;
        }

        if ((mControlsVisible) && (mLoadState >= 2)) {
            mPlayPauseButton.setVisibility(View.VISIBLE);
            return;
        }

        mPlayPauseButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Cancels any pending overlay-hide message first, so one already queued cannot hide the
     * overlay right after it is shown.
     */
    public static void showOverlayNow(DefaultMediaControl control) {
        control.mHandler.removeMessages(MSG_HIDE_OVERLAY);
        control.mToolbarShown = true;
        control.refreshOverlay();
    }

    public static void clearToolbarShown(DefaultMediaControl control) {
        control.mToolbarShown = false;
    }

    /**
     * Does nothing when the controls are already visible. Otherwise it redraws them, brings the
     * time and progress up to date if playing, applies the lock and full-screen visibility rules,
     * and rearms the 4-second auto-hide only while playing.
     */
    public static void showControls(DefaultMediaControl control) {
        if (!control.mControlsVisible) {
            control.mControlsVisible = true;
            control.refreshControls();

            if ((control.mControlsVisible) && (control.mPlaybackState == 1)) {
                ControlBarView.updateTimeDisplay(control.mBottomBar, control.mPosition);
                if (control.mDuration > 0) {
                    // Progress is per mille of the duration. For example, position 30000 and
                    // duration 120000 give 30000*1000/120000 = 250. The long cast keeps
                    // position*1000 from overflowing an int once the position passes about 2147483
                    // ms.
                    ControlBarView.getSeekBar(control.mBottomBar).setProgress((int) (((long) control.mPosition
                            * 1000) / control.mDuration));
                }
            }

            control.refreshOverlay();

            if (control.mFullScreen) {
                control.mLockButton.setVisibility(View.VISIBLE);
                control.mTopBar.setVisibility(View.VISIBLE);
            }

            // While locked, the top bar, bottom bar and play button stay hidden. Only a paused
            // state brings the play button back, so playback can still be resumed.
            if (control.mLocked) {
                if (!control.mControlsVisible) {
                    control.mLockButton.setVisibility(View.INVISIBLE);
                }

                control.mTopBar.setVisibility(View.INVISIBLE);
                control.mBottomBar.setVisibility(View.INVISIBLE);
                control.mPlayPauseButton.setVisibility(View.INVISIBLE);
                if (control.mPlaybackState == 2) {
                    control.mPlayPauseButton.setVisibility(View.VISIBLE);
                }
            } else {
                control.mBottomBar.setVisibility(View.VISIBLE);
                if (control.mLoadState >= 2) {
                    control.mPlayPauseButton.setVisibility(View.VISIBLE);
                }
            }

            // Pending show and hide messages are always cleared. The hide message is requeued only
            // while playing, so paused controls stay on screen.
            control.mHandler.removeMessages(MSG_HIDE_CONTROLS);
            control.mHandler.removeMessages(MSG_SHOW_CONTROLS);
            if (control.mPlaybackState == 1) {
                control.mHandler.removeMessages(MSG_SHOW_CONTROLS);
                control.mHandler.removeMessages(MSG_HIDE_CONTROLS);
                control.mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000L);
            }
        }
    }

    /**
     * Restarts the 4-second auto-hide and drops any pending show message, so a later show cannot
     * undo it.
     */
    public static void scheduleAutoHide(DefaultMediaControl control) {
        control.mHandler.removeMessages(MSG_SHOW_CONTROLS);
        control.mHandler.removeMessages(MSG_HIDE_CONTROLS);
        control.mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000L);
    }

    public static View.OnClickListener getPlayClickListener(DefaultMediaControl control) {

        return control.mPlayClickListener;
    }

    /**
     * The handler is created first because updateFullScreenLayout and refreshControls, called at
     * the end, go through refreshOverlay. The state is then set to the same values the reset event
     * uses.
     */
    private void initViews() {
        mHandler = new WeakOwnerHandler(this);

        int topBarHeight = DisplayUtil.dipToPx(this.mContext, 36f);
        int layoutParamsSize = DisplayUtil.dipToPx(this.mContext, 54.0F);
        this.mRootLayout = new WindowChangeLayout(this, this.mContext);
        this.mRootLayout.setOnTouchListener(new PlayerTouchListener(this, 0));
        this.mTopBar = new TopBarView(this, this.mContext);
        RelativeLayout.LayoutParams top = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topBarHeight, 10);
        this.mRootLayout.addView(mTopBar, top);
        this.mBottomBar = new ControlBarView(this, this.mContext);
        RelativeLayout.LayoutParams bottom = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 12);
        this.mRootLayout.addView(mBottomBar, bottom);
        int playId = 2130837513;
        ImageView playView = createImageButton(this.mContext, playId, "overlayPlay", this.mPlayClickListener);
        this.mPlayPauseButton = playView;
        RelativeLayout.LayoutParams play = createLayoutParams(layoutParamsSize, layoutParamsSize, 13);
        this.mRootLayout.addView(this.mPlayPauseButton, play);
        int loadingId = 2130837514;
        LoadingIcon loadingView = new LoadingIcon(this.mContext);
        loadingView.setId(loadingId);
        loadingView.setPadding(0, 0, 0, 0);
        mLoadingView = loadingView;
        this.mLoadingView.setVisibility(View.INVISIBLE);
        this.mRootLayout.addView(mLoadingView, createLayoutParams(layoutParamsSize, layoutParamsSize, 13));
        int lockId = 2130837517;
        // The lock button is given the same click listener as the play button. Its view id is the
        // only thing set here that tells the two apart.
        ImageView lockView = createImageButton(this.mContext, lockId, "ulk", this.mPlayClickListener);
        this.mLockButton = lockView;
        RelativeLayout.LayoutParams lock = createLayoutParams(layoutParamsSize, layoutParamsSize, 9, 13);
        this.mRootLayout.addView(mLockButton, lock);
        int lockMargin = DisplayUtil.dipToPx(this.mContext, 8f);
        // Same placement as MSG_UPDATE_LOCK_POS. Posting that message repositions the button after
        // the inset changes.
        if (Build.VERSION.SDK_INT >= 27) {
            mLockButton.setX(ScreenUtils.getSystemInset(this.mRootLayout) + (float) lockMargin);
        } else {
            mLockButton.setX(lockMargin);
        }
        // mFullScreen is still false at this point, so this takes the windowed branch and hides
        // the top bar and lock button.
        this.updateFullScreenLayout();
        this.mPlaybackState = 0;
        this.mLoadState = 1;
        this.mTitle = "";
        this.mPosition = 0;
        this.mDuration = -1;
        this.mBufferedPosition = 0;
        this.mBuffering = false;
        this.refreshControls();
    }

    /**
     * Always unlocks and resets the lock icon, so a lock never carries across a mode change. In
     * full screen the top bar and lock button appear only if the controls are visible.
     */
    private void updateFullScreenLayout() {
        mLocked = false;
        mLockButton.setImageBitmap(PlayerIcons.getIcon(mContext, "ulk"));
        if (mFullScreen) {
            ControlBarView.getVolumeView(mBottomBar).setVisibility(View.VISIBLE);
            ControlBarView.getFullScreenButton(mBottomBar).setImageBitmap(PlayerIcons.getIcon(mContext, "exitFullScreen"));
            if (mControlsVisible) {
                mTopBar.setVisibility(View.VISIBLE);
                mLockButton.setVisibility(View.VISIBLE);
            }

            // Brightness only rises. For example, with base 0.8 and current 0.5, 0.5 is saved once
            // and 0.8 is applied. With base 0.3 and current 0.5, the base itself becomes 0.5 and
            // nothing is changed.
            if (sBaseScale > 0.0F) {
                if (this.mSavedScale < 0.0F) {
                    this.mSavedScale = ScreenUtils.getBrightness(mContext);
                }

                float curScale = ScreenUtils.getBrightness(mContext);
                float scale = sBaseScale;
                if (scale < curScale) {
                    sBaseScale = curScale;
                } else {
                    ScreenUtils.setBrightness(this.mContext, scale);
                }
            }
        } else {
            ControlBarView.getVolumeView(mBottomBar).setVisibility(View.GONE);
            ControlBarView.getFullScreenButton(mBottomBar).setImageBitmap(PlayerIcons.getIcon(mContext, "enterFullScreen"));
            mTopBar.setVisibility(View.INVISIBLE);
            mLockButton.setVisibility(View.INVISIBLE);
            mToolbarShown = false;
            this.refreshOverlay();
            // Leaving full screen puts back the brightness saved on entry; in the example above,
            // that is 0.5.
            if (this.mSavedScale > 0.0F) {
                ScreenUtils.setBrightness(this.mContext, this.mSavedScale);
            }
        }

    }

    /**
     * Does nothing unless a positive brightness was saved earlier, by full screen, applyBaseScale
     * or setSavedScale.
     */
    public static void restoreBrightness(DefaultMediaControl control) {
        float savedScale = control.mSavedScale;
        if (savedScale > 0.0F) {
            ScreenUtils.setBrightness(control.mContext, savedScale);
        }
    }

    /**
     * Applies the same brightness rule as the full-screen branch of updateFullScreenLayout, usable
     * without a mode change.
     */
    public static void applyBaseScale(DefaultMediaControl control) {
        if (sBaseScale > 0.0F) {
            if (control.mSavedScale < 0.0F) {
                control.mSavedScale = ScreenUtils.getBrightness(control.mContext);
            }

            float curScale = ScreenUtils.getBrightness(control.mContext);
            float scale = sBaseScale;
            if (scale < curScale) {
                sBaseScale = curScale;
            } else {
                ScreenUtils.setBrightness(control.mContext, scale);
            }
        }
    }

    public static PlayerBridge2 getEventListener(DefaultMediaControl control) {
        return control.mEventListener;
    }

    public static ImageView getLockButton(DefaultMediaControl control) {
        return control.mLockButton;
    }

    public static int getPlaybackState(DefaultMediaControl control) {
        return control.mPlaybackState;
    }

    public static int getLoadState(DefaultMediaControl control) {
        return control.mLoadState;
    }

    public static Context getContext(DefaultMediaControl control) {
        return control.mContext;
    }

    public static View.OnClickListener getControlClickListener(DefaultMediaControl control) {
        return control.mControlClickListener;
    }

    public static View.OnClickListener getSurfaceClickListener(DefaultMediaControl control) {
        return control.mSurfaceClickListener;
    }

    public static boolean isMuted(DefaultMediaControl control) {
        return control.mMuted;
    }

    public static boolean setMuted(DefaultMediaControl control, boolean muted) {
        control.mMuted = muted;
        return muted;
    }

    public static boolean isFullScreen(DefaultMediaControl control) {
        return control.mFullScreen;
    }

    public static boolean isFullScreenDisabled(DefaultMediaControl control) {
        return control.mFullScreenDisabled;
    }

    public static boolean isControlsVisible(DefaultMediaControl control) {

        return control.mControlsVisible;
    }

    /**
     * Unlike hideControlsNow, this neither checks nor changes mControlsVisible, and it does not
     * call refreshOverlay. The lock button is hidden only if the flag is already false.
     */
    public static void hideControls(DefaultMediaControl control) {
        if (!control.mControlsVisible) {
            control.mLockButton.setVisibility(View.INVISIBLE);
        }

        control.mTopBar.setVisibility(View.INVISIBLE);
        control.mBottomBar.setVisibility(View.INVISIBLE);
        control.mPlayPauseButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Applies the lock and full-screen visibility rules used in showControls, without changing the
     * visible flag or scheduling an auto-hide.
     */
    public static void updateControls(DefaultMediaControl control) {
        if (control.mFullScreen) {
            control.mLockButton.setVisibility(View.VISIBLE);
            control.mTopBar.setVisibility(View.VISIBLE);
        }

        if (control.mLocked) {
            if (!control.mControlsVisible) {
                control.mLockButton.setVisibility(View.INVISIBLE);
            }

            control.mTopBar.setVisibility(View.INVISIBLE);
            control.mBottomBar.setVisibility(View.INVISIBLE);
            control.mPlayPauseButton.setVisibility(View.INVISIBLE);
            if (control.mPlaybackState == 2) {
                control.mPlayPauseButton.setVisibility(View.VISIBLE);
            }
        } else {
            control.mBottomBar.setVisibility(View.VISIBLE);
            if (control.mLoadState >= 2) {
                control.mPlayPauseButton.setVisibility(View.VISIBLE);
            }
        }

    }

    public static String getTitle(DefaultMediaControl control) {
        return control.mTitle;
    }

    public static OverlayView getCallback(DefaultMediaControl control) {

        return control.mCallback;
    }

    public static OverlayView setCallback(DefaultMediaControl control, OverlayView view) {
        control.mCallback = view;
        return view;
    }

    @Override
    public final View onCreateView(int type, Bundle args) {
        return null;
    }

    @Override
    public final View asView() {
        return this.mRootLayout;
    }

    /**
     * Created lazily on first request and reused after that. The onSuperToolbarVisibilityChanged
     * event has no effect until this has been called once.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public final View getSuperToolbar() {
        if (mSuperToolbar != null) {
            return this.mSuperToolbar;
        }

        this.mSuperToolbar = new DescModel(this.mContext);
        return this.mSuperToolbar;
    }

    /**
     * The first switch updates state. Keys that break fall through to the second switch, which
     * sets seek-bar progress only for completion and position changes. Those two cases return
     * early unless the duration is positive, so the division there never uses zero or -1.
     */
    @Override
    public final void onMessage(String watchKey, long value1, long value2, Object value3) {

        // The three high-frequency events are left out of the log.
        if (!watchKey.equals("onBufferingUpdate") && !watchKey
                .equals("onConsumedFlow") && !watchKey
                .equals("onCurrentPositionChanged")) {
            Logger2.info("ucmedia.MCDefault", "onMessage - " + watchKey + "/" + value1 + "/"
                    + value2 + "/" + value3);
        }

        switch (watchKey) {
            case "onCompletion":

                // Snaps the position to the end so the time display reads the full duration, for
                // example 120000 of 120000.
                if (mDuration > 0) {
                    mPosition = mDuration;
                }

                ControlBarView.updateTimeDisplay(mBottomBar, mPosition);
                if (mDuration > 0) {
                    break;
                }

                return;
            // Load state -1 hides the play button on refresh. handlePause then changes the icon
            // only if playback was running.
            case "onError":
                mLoadState = -1;
                this.refreshControls();
                this.handlePause();
                return;
            case "onPause":
                this.handlePause();
                return;
            case "onReset":
            // Both events return to the initial state set in initViews, including the -1 duration.
            case "onBeforeCreateMediaPlayer":
                mPlaybackState = 0;
                mLoadState = 1;
                mTitle = "";
                mPosition = 0;
                mDuration = -1;
                mBufferedPosition = 0;
                mBuffering = false;
                this.refreshControls();
                break;
            case "onCurrentPositionChanged":

                // The position is stored even when nothing is drawn, so showControls can display
                // it the next time the controls appear.
                mPosition = (int) value1;
                if (!mControlsVisible || mPlaybackState != 1) {
                    return;
                }

                ControlBarView.updateTimeDisplay(mBottomBar, mPosition);
                if (mDuration > 0) {
                    break;
                }

                return;
            case "onPreparing":
                mLoadState = 3;
                this.refreshControls();
                break;
            // A repeated play event is ignored. Otherwise the icon switches to pause, any
            // buffering already in progress shows the loading view, and the 4-second auto-hide
            // starts.
            case "onPlay":

                if (mPlaybackState == 1) {
                    Logger2.log(4, "ucmedia.MCDefault", "!!! onPlay repeat !!!");
                    break;
                }

                mPlaybackState = 1;
                if (mBuffering) {
                    mLoadingView.setVisibility(View.VISIBLE);
                }

                mPlayPauseButton.setImageBitmap(PlayerIcons.getIcon(mContext, "overlayPause"));
                mHandler.removeMessages(MSG_SHOW_CONTROLS);
                mHandler.removeMessages(MSG_HIDE_CONTROLS);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000L);
                break;
            case "onStop":
                // Pauses a running player, then replaces handlePause's 500 ms show with a 1500 ms
                // one. The idle load state takes effect on the next overlay refresh.
                if (mPlaybackState == 1) {
                    this.handlePause();
                    mHandler.removeMessages(MSG_HIDE_CONTROLS);
                    mHandler.removeMessages(MSG_SHOW_CONTROLS);
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_CONTROLS, 1500);
                }

                mLoadState = 1;
                break;
            case "onEnterFullScreen":

                mFullScreen = true;
                this.updateFullScreenLayout();
                break;
            case "onBufferStart":

                mBuffering = true;
                // The loading view appears only during playback. If buffering starts earlier,
                // onPlay shows it later through mBuffering.
                if (mPlaybackState == 1) {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
                break;
            case "onExitFullScreen":

                mFullScreen = false;
                this.updateFullScreenLayout();
                break;
            case "onSuperToolbarVisibilityChanged":

                // Only the value 1 means visible; any other value hides the toolbar.
                if (value1 == 1L) {
                    if (mSuperToolbar != null) {
                        mSuperToolbar.setVisibility(View.VISIBLE);
                    }
                    break;
                }

                if (mSuperToolbar != null) {
                    mSuperToolbar.setVisibility(View.INVISIBLE);
                }
                break;
            case "onDisableFullScreen":
                // Only the value 1 disables full screen; the bottom bar then redraws its
                // full-screen icon.
                mFullScreenDisabled = (value1 == 1L) ? true : false;
                mBottomBar.refreshFullScreenIcon();
                break;
            case "onMutedChanged":
                mMuted = value1 == 1L;
                if (mMuted) {
                    ControlBarView.getVolumeButton(mBottomBar).setImageBitmap(PlayerIcons.getIcon(mContext, "volumeOff"));
                    break;
                }

                ControlBarView.getVolumeButton(mBottomBar).setImageBitmap(PlayerIcons.getIcon(mContext, "volumeOn"));
                break;
            case "onBufferStop":
                mBuffering = false;
                mLoadingView.setVisibility(View.INVISIBLE);
                break;
            case "onBufferingUpdate":
                mBufferedPosition = (int) value1;
                // The buffered value is scaled from percent to the per-mille progress range. For
                // example, 45 gives 45*1000/100 = 450.
                ControlBarView.getSeekBar(mBottomBar).setSecondaryProgress(mBufferedPosition * 1000 / 100);
                break;
            case "onDurationChanged":
            case "onPrepared":
                // The duration comes from value1, and the position restarts at 0, so progress
                // begins empty.
                mLoadState = 4;
                mDuration = (int) value1;
                mPosition = 0;
                this.refreshControls();
                break;
            case "onDataSourceSet":

                // The title is chosen in order: the trimmed title entry if it is non-empty, then
                // the mediaUri entry, then the pageUrl entry, and otherwise an empty string. For
                // example, a title of three spaces falls back to mediaUri, which is used
                // untrimmed. A non-Map value3 leaves the title empty.
                String title = "";
                if ((value3 != null) && (value3 instanceof Map)) {
                    Object map = value3;
                    Object titleObj = ((Map) map).get("title");

                    String trimmed;
                    if ((titleObj != null) && (trimmed = titleObj.toString().trim()).length() != 0) {
                        title = trimmed;
                    } else {
                        Object mediaUriObj = ((Map) map).get("mediaUri");
                        if (mediaUriObj != null) {
                            title = mediaUriObj.toString();
                        } else {
                            Object pageUrlObj = ((Map) map).get("pageUrl");
                            if (pageUrlObj != null) {
                                title = pageUrlObj.toString();
                            }
                        }
                    }

                }

                mTitle = title;
                // Load state 2 lets the play button appear. Buffering is cleared because it
                // belonged to the previous source.
                mLoadState = 2;
                mBuffering = false;
                this.refreshControls();
                break;
        }

        // Only reached for these keys when the duration is known
        switch (watchKey) {
            case "onCompletion":
            case "onCurrentPositionChanged":
                ControlBarView.getSeekBar(mBottomBar).setProgress((int) (((long) mPosition * 1000) / mDuration));
        }

    }

    /**
     * Static, so the new value affects every instance on its next full-screen entry or
     * applyBaseScale call.
     */
    public static float setBaseScale(float scale) {
        sBaseScale = scale;

        return scale;
    }

    public static float setSavedScale(DefaultMediaControl control, float scale) {
        control.mSavedScale = scale;
        return scale;
    }

    public static int setVisibilityFlags(DefaultMediaControl control, int flags) {
        control.mVisibilityFlags = flags;
        return flags;
    }

    public static GestureController setStateListener(DefaultMediaControl control, GestureController listener) {
        control.mStateListener = listener;
        return listener;
    }

    public static GestureDetector setGestureDetector(DefaultMediaControl control, GestureDetector detector) {
        control.mGestureDetector = detector;
        return detector;
    }

    public static boolean setLocked(DefaultMediaControl control, boolean locked) {
        control.mLocked = locked;
        return locked;
    }

    @Override
    public final void setEventListener(PlayerBridge2 listener) {
        mEventListener = listener;
    }


    /**
     * Adds each given verb with addRule. With no rules, the params carry only the size.
     */
    private static RelativeLayout.LayoutParams createLayoutParams(int width, int height, int... rules) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if (rules.length > 0) {
            for (int rule : rules) {
                params.addRule(rule);
            }
        }
        return params;
    }

    /**
     * Takes the caller's rules, then adds vertical centering on top of them.
     */
    public static RelativeLayout.LayoutParams createCenteredLayoutParams(int width, int height, int[] rules) {
        RelativeLayout.LayoutParams params = createLayoutParams(width, height, rules);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        return params;
    }

    /**
     * Builds an IconButton with no padding and the named icon. A null listener leaves the button
     * without a click listener.
     */
    public static ImageView createImageButton(Context context, int id, String iconName, View.OnClickListener listener) {
        IconButton button = new IconButton(context);
        button.setImageBitmap(PlayerIcons.getIcon(context, iconName));
        button.setId(id);
        button.setPadding(0, 0, 0, 0);
        if (listener != null) {
            button.setOnClickListener(listener);
        }
        return button;
    }

    /**
     * Integer.MIN_VALUE means no id is set, and a null text leaves the view empty. The view is
     * single-line, scrolls overflowing text as a marquee and never takes focus.
     */
    public static TitleView createTextView(Context context, int id, String text) {
        int padding = DisplayUtil.dipToPx(context, 5f);
        TitleView textView = new TitleView(context);
        if (id != Integer.MIN_VALUE) {
            textView.setId(id);
        }
        textView.setTextColor(-1);
        if (text != null) {
            textView.setText(text);
        }
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextSize(0, DisplayUtil.dipToPx(context, 14.0F));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);
        textView.setGravity(Gravity.START);
        return textView;
    }
}
