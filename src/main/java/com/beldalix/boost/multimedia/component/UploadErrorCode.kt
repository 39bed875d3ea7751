package com.beldalix.boost.multimedia.component

/**
 * Which step failed: object key, token, client, upload, commit, or media info.
 */
enum class UploadErrorCode {
    GetObjectKeyFailed, // 获取objectKey失败
    GetOssClientTokenFailed, // 获取ossToken失败
    GenOssClientFailed, // 生成ossClient失败
    UploadFailed, // 上传失败
    CommitFailed, // commit失败

    ReadMetaInfoError, // 读取媒体文件信息失败
}
