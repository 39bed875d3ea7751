/*
 * Supplies request parameters as a map keyed by parameter name.
 */
package com.beldalix.core.ibasics;

import java.util.Map;

/**
 * 参数提供者接口
 */
public interface ParamsProvider {
    Map<String, Object> getParams();
}
