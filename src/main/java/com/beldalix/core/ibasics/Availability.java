package com.beldalix.core.ibasics;

/**
 * 可用性接口
 */
public interface Availability {
    boolean isAvailable();

    /**
     * What the page keeps for its routes (route ids, registered result, ...).
     */
    java.util.Map<Object, Object> getTags();
}
