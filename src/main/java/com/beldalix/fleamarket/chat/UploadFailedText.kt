package com.beldalix.fleamarket.chat

/**
 * 图片上传失败文字
 */
val UPLOAD_FAILED_TXT = { "upload failed" }
