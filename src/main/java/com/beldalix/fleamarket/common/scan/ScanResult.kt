package com.beldalix.fleamarket.common.scan

/**
 * 扫码结果
 *
 * @param posX 在图像中的坐标
 * @param posY 在图像中的坐标
 * @param content 识别出的二维码内容
 */
@Suppress("unused")
class ScanResult(
    val posX: Int,
    val posY: Int,
    val content: String)
