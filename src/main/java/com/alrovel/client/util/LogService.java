package com.alrovel.client.util;

import java.util.HashMap;

/**
 * Receives entries forwarded by ClientLogUtils; each call carries a one-key map.
 */
public interface LogService {

    /**
     * tag的值应该是使用TAG到标记当前日志属于那个类，params就是需要记录的日志信息
     *
     * @param tag
     * @param params
     */
    void log(String tag, HashMap<String, Object> params);
}
