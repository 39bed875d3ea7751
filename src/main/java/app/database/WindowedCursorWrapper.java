/*
 * Wraps a Cursor in CursorWrapper but routes every CrossProcessCursor call, plus getWrappedCursor,
 * to the delegate field instead of the cursor passed to the constructor.
 */
package app.database;

import android.database.AbstractWindowedCursor;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

public final class WindowedCursorWrapper extends CursorWrapper implements CrossProcessCursor {
    /**
     * Read by each override, so the window operations act on whatever cursor this holds, not on
     * the cursor given to super.
     */
    public AbstractWindowedCursor delegate;

    @Override
    public final void fillWindow(int position, CursorWindow window) {
        delegate.fillWindow(position, window);
    }

    @Override
    public final CursorWindow getWindow() {
        return delegate.getWindow();
    }

    @Override
    public final boolean onMove(int oldPosition, int newPosition) {
        return delegate.onMove(oldPosition, newPosition);
    }

    @Override
    public final Cursor getWrappedCursor() {
        return delegate;
    }
    public WindowedCursorWrapper(Cursor cursor) {
        super(cursor);
    }


}
