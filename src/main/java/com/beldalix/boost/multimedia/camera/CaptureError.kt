/*
 * Names the kinds of failure a camera capture may end with.
 */
package com.beldalix.boost.multimedia.camera

enum class CaptureError {
    PermissionDenied,
    CameraNotAvailable,
    CaptureError,
    QueryError
}
