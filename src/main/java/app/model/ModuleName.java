package app.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标识模块
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ModuleName {
    /**
     * 模块名
     */
    String name() default "";
}
