/*
 * Runtime-visible annotation giving a performance point's numeric range, readable by reflection,
 * with min 0 and max Double.MAX_VALUE when unset.
 */
package app.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标识某个性能点的数值范围
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface MonitorRange {
    /**
     * 该性能点的性能点名
     */
    String name() default "";

    /**
     * 数值下限，默认为0
     */
    double min() default 0.0;

    /**
     * 数值上限，默认为Double.MAX_VALUE
     */
    double max() default Double.MAX_VALUE;

    double constantValue() default 0.0;
}
