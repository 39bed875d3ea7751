package com.beldalix.fleamarket.chat

/**
 * 图片上传成功文字
 */
val UPLOAD_SUCCESS_TXT = { "upload success" }
