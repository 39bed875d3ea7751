/*
 * Holds a fixed-size list of lowercase file extensions without leading dots; Arrays.asList rejects
 * add and remove.
 */
package app.offline;

import java.util.Arrays;
import java.util.List;

public abstract class OfflineFileTypes {

    /**
     * List of file extensions
     */
    public static final List<String> extensions = Arrays.asList(
            "js", "mjs", "css", "ttf", "woff2", "json",
            "png", "svg", "jpg", "jpeg", "webp", "html", "mp4"
    );
}
