package com.beldalix.core.ibasics;

/**
 * 可用性接口
 */
public interface Availability {
    boolean isAvailable();
}
