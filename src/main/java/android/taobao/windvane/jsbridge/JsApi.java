/*
 * Marker annotation kept at runtime so reflection can read it.
 */
package android.taobao.windvane.jsbridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsApi {
}
