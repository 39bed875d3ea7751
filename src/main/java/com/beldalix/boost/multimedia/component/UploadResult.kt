/*
 * Three possible outcomes of an upload: success, failure or cancellation.
 */
package com.beldalix.boost.multimedia.component

enum class UploadResult {
    Success,
    Failed,
    Canceled
}
