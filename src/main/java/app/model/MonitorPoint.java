package app.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标识监控点
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface MonitorPoint {
    /**
     * 模块名
     */
    String module();

    /**
     * 该性能点的性能点名
     */
    String monitorPoint();
}
