package app.util

import android.content.Context
import android.text.format.DateUtils
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.multimedia.scaffold.ProcessHandle

object CodeUtils {
    /** An event's time as the device's locale writes a date and time, e.g. "Mar 5, 3:30 PM". */
    @JvmStatic
    fun formatDateTime(ctx: Context, millis: Long): String = DateUtils.formatDateTime(
        ctx, millis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_MONTH
    )

    /** The local image of a single-image message, while the cell keeps it (set by the image sender). */
    @JvmStatic
    fun getSingleImageHandle(cell: MessageCell): ProcessHandle? =
        cell.extras["_single_image_process_handle_"] as ProcessHandle?

    /** The local images of a multi-image message, in their order, while the cell keeps them. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getMultiImageHandles(cell: MessageCell): List<ProcessHandle>? =
        cell.extras["_multi_image_process_handles_"] as List<ProcessHandle>?
}
