/*
 * Turns a finger lifted above the popup's content into a click on the given button, and consumes
 * every touch event.
 */
package popup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final PopupState popupState;
    public final Button button;

    public OutsideTouchListener(PopupState popupState, Button button) {
        this.popupState = popupState;
        this.button = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int top = this.popupState.content.getTop();
        // The event's y is in the touched view's coordinates, while getTop is relative to the
        // content's parent.
        int y = (int) motionEvent.getY();
        // a release above the content counts as a click on the button
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && y < top) {
            this.button.performClick();
        }
        // Returning true consumes every event, including those at or below the content top.
        return true;
    }
}
