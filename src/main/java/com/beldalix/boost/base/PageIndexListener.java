/*
 * Callback interface with one method that receives a selected position index.
 */
package com.beldalix.boost.base;

/* 页面下标回调接口 */
public interface PageIndexListener {
    void onIndexSelected(int position);
}
