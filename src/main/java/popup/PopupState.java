/*
 * Plain mutable holder for one popup's views, animation and flags, shared by DismissDispatcher and
 * OutsideTouchListener.
 */
package popup;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PopupState {
    public AtomicBoolean showing;
    public Context context;
    /**
     * Starts false; DismissDispatcher sets it on the first dismiss.
     */
    public boolean clickPending;
    public TranslateAnimation animation;
    public LinearLayout content;
    public FrameLayout container;
    /**
     * Index of the child within content that is clicked on dismiss.
     */
    public int childIndex;
    public View anchorView;
    public PopupWindow popupWindow;
}
