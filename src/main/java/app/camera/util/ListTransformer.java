/*
 * Declares a single operation that maps one ArrayList to another.
 */
package app.camera.util;

import java.util.ArrayList;

public interface ListTransformer {
    ArrayList transform(ArrayList list);
}
