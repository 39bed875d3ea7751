/*
 * Builds the bottom control strip of a media overlay: a row holding a time label, a stretching
 * spacer, a volume button, a hidden volume slider and a full-screen button, with a seek bar placed
 * below that row. The owning DefaultMediaControl supplies the context, click listeners and
 * playback readings. The static accessors give other classes in the package the child views and
 * the time formatter. refreshSeekBar and refreshFullScreenIcon keep no state of their own; they
 * re-read the control each time they run, so what is shown is only as current as the last call.
 */
package com.uc.media.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;

final class ControlBarView extends RelativeLayout {
    private com.uc.media.widget.TitleView timeText;
    private com.uc.media.widget.SeekBarView seekBar;
    private ImageView fullScreenButton;
    private ImageView volumeButton;
    private com.uc.media.widget.VolumeView volumeView;
    final DefaultMediaControl control;
    /**
     * Created during field initialization, which runs before the constructor body, so it already
     * exists when it is attached to the seek bar.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    public ControlBarView(DefaultMediaControl control, Context context) {
        super(context);
        this.control = control;
        int barHeight = com.uc.media.util.DisplayUtil.dpToPx(DefaultMediaControl.getContext(control), 22.0F);
        // Vertical gradient behind the whole bar, from the first color at the top to the second at
        // the bottom.
        this.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, -536870912}));
        this.timeText = DefaultMediaControl.createTextView(DefaultMediaControl.getContext(control), 2130837508, "0:00 / 0:00");
        this.seekBar = com.uc.media.widget.SeekBarView.create(DefaultMediaControl.getContext(control), barHeight);
        // Progress uses a fixed 0 to 1000 scale that does not depend on the media duration.
        this.seekBar.setMax(1000);
        this.seekBar.setId(2130837507);
        int padding = com.uc.media.util.DisplayUtil.dpToPx(DefaultMediaControl.getContext(control), 10.0F);
        this.seekBar.setPadding(padding, 0, padding, 0);
        this.seekBar.setThumbOffset(0);
        this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.fullScreenButton = DefaultMediaControl.createImageButton(DefaultMediaControl.getContext(control), 2130837506, "enterFullScreen", DefaultMediaControl.getPlayClickListener(control));
        this.volumeButton = DefaultMediaControl.createImageButton(DefaultMediaControl.getContext(control), 2130837511, "volumeOn", DefaultMediaControl.getControlClickListener(control));
        this.volumeView = new com.uc.media.widget.VolumeView(DefaultMediaControl.getContext(control), DefaultMediaControl.getSurfaceClickListener(control));
        // Starts as GONE, so it takes no space in the row until made visible. It then sits between
        // the volume button and the full-screen button.
        this.volumeView.setVisibility(View.GONE);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the full width and wraps
        // its height.
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(-1, -2);
        LinearLayout row = new LinearLayout(DefaultMediaControl.getContext(control));
        row.setId(2130837515);
        row.setLayoutParams(rowParams);
        // 0 is LinearLayout's horizontal orientation.
        row.setOrientation(0);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-2, -2);
        itemParams.leftMargin = padding;
        itemParams.gravity = Gravity.CENTER_VERTICAL;
        row.addView(this.timeText, itemParams);
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(-2, -2);
        // Weight 1 lets the spacer take all leftover width. This pushes the buttons to the right
        // end and keeps the time label on the left.
        spaceParams.weight = 1.0F;
        row.addView(new Space(DefaultMediaControl.getContext(control)), spaceParams);
        int buttonSize = com.uc.media.util.DisplayUtil.dpToPx(DefaultMediaControl.getContext(control), 26.0F);
        // Each child gets a new params object because LinearLayout keeps the object it is given.
        // Reusing one object would make later changes apply to earlier children too.
        itemParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        itemParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        itemParams.weight = 0.0F;
        row.addView(this.volumeButton, itemParams);
        itemParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        itemParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // A left margin of one button size gives a gap as wide as a button (26 dp) before this
        // item.
        itemParams.leftMargin = buttonSize;
        itemParams.weight = 0.0F;
        row.addView(this.volumeView, itemParams);
        itemParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        itemParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        itemParams.weight = 0.0F;
        itemParams.leftMargin = buttonSize;
        itemParams.rightMargin = padding;
        row.addView(this.fullScreenButton, itemParams);
        RelativeLayout container = new RelativeLayout(DefaultMediaControl.getContext(control));
        container.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        container.addView(row);
        RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(-1, barHeight);
        int margin = com.uc.media.util.DisplayUtil.dpToPx(DefaultMediaControl.getContext(control), 3.0F);
        seekBarParams.leftMargin = margin;
        seekBarParams.rightMargin = margin;
        seekBarParams.bottomMargin = margin;
        // The top margin is half of the 3 dp margin after conversion, using integer division; for
        // example 9 px becomes 4 px.
        seekBarParams.topMargin = margin / 2;
        // Rule 3 is RelativeLayout.BELOW, which places the seek bar under the row. This depends on
        // the row having the id set on it earlier.
        seekBarParams.addRule(3, row.getId());
        container.addView(this.seekBar, seekBarParams);
        this.addView(container, new RelativeLayout.LayoutParams(-2, -2));
    }

    /**
     * Static accessors that let other classes in the package reach private children.
     */
    public static ImageView a(ControlBarView view) {
        return view.volumeButton;
    }

    public static com.uc.media.widget.VolumeView b(ControlBarView view) {
        return view.volumeView;
    }

    public static ImageView c(ControlBarView view) {
        return view.fullScreenButton;
    }

    public static com.uc.media.widget.SeekBarView d(ControlBarView view) {
        return view.seekBar;
    }

    /**
     * Updates only the time label for a given position and leaves the seek bar unchanged.
     */
    public static void a(ControlBarView view, int position) {
        view.formatTimeText(position);
    }

    /**
     * Does nothing while the controls are hidden. When the playback state is 0, it disables the
     * bar and resets it to zero. Otherwise it enables the bar only when a positive duration is
     * known and shows the current position. On the enabled path the progress value is not changed
     * here.
     */
    public final void refreshSeekBar() {
        if (DefaultMediaControl.isControlsVisible(this.control)) {
            if (DefaultMediaControl.getPlaybackState(this.control) == 0) {
                this.seekBar.setEnabled(false);
                this.seekBar.setProgress(0);
                this.formatTimeText(0);
            } else {
                if (DefaultMediaControl.getDuration(this.control) > 0) {
                    this.seekBar.setEnabled(true);
                } else {
                    this.seekBar.setEnabled(false);
                    this.seekBar.setProgress(0);
                }

                this.formatTimeText(DefaultMediaControl.getPosition(this.control));
            }
        }
    }

    public final void refreshFullScreenIcon() {
        if(this.fullScreenButton != null) {
           if(DefaultMediaControl.isFullScreenDisabled(this.control)) {
              // INVISIBLE rather than GONE keeps the button's slot, so the other items in the row
              // do not shift.
              this.fullScreenButton.setVisibility(View.INVISIBLE);
           } else {
              this.fullScreenButton.setVisibility(View.VISIBLE);
           }
        }

    }

    /**
     * Shows the placeholder until the load state reaches 4. After that it shows the formatted
     * position and appends " / " and the duration only when the duration is positive. For example,
     * with a duration of 0 the label holds just the position.
     */
    private void formatTimeText(int position) {
        String text = "0:00 / 0:00";
        if (DefaultMediaControl.getLoadState(this.control) >= 4) {
            text = com.uc.media.util.DisplayUtil.formatTime(position);
            if (DefaultMediaControl.getDuration(this.control) > 0) {
                text = new StringBuilder(text + " / ").append(com.uc.media.util.DisplayUtil.formatTime(DefaultMediaControl.getDuration(this.control))).toString();
            }
        }

        this.timeText.setText(text);
    }
}
