/*
 * Holds a mutable visibility flag and a JSON extras object for a tab.
 */
package com.beldalix.fleamarket.main;

import com.alibaba.fastjson.JSONObject;

public final class MainTabState {
    public boolean visible;

    public JSONObject extras;
}
