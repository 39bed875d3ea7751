package com.beldalix.core.ibasics;

/**
 * 提供页面的 UT 页面 ID
 */
public interface UtPageProvider {
    String getUtPageId();
}
