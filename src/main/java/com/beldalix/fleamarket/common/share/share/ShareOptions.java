package com.beldalix.fleamarket.common.share.share;

/**
 * ShareOptions 是分享参数类实现的标记接口。
 */
public interface ShareOptions {
}
