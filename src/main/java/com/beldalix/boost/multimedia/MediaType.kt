/*
 * Marks a media item as either an image or a video.
 */
package com.beldalix.boost.multimedia

enum class MediaType { IMAGE, VIDEO }
