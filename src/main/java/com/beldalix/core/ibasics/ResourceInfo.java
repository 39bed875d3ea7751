package com.beldalix.core.ibasics;

/**
 * 资源信息：代表一份可缓存或下载的资源元数据
 */
public interface ResourceInfo {
    /**
     * getTimeStamp returns a boxed Long, so callers must allow for null. Content is the only field
     * that can be written.
     */
    String getKey();
    String getType();
    String getMd5();
    String getLastModified();
    Long getTimeStamp();
    String getEtag();
    String getContent();
    void setContent(String c);
}
