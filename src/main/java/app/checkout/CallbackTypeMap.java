/*
 * Maps enum ordinals to switch indices, ERROR to 1 and INFO to 2, others 0; a missing constant's
 * NoSuchFieldError is ignored.
 */
package app.checkout;

import com.alipay.ams.component.c.a$b;

public abstract class CallbackTypeMap {
    public static final int[] $SwitchMap$com$alipay$ams$component$c$a$b = new int[a$b.values().length];

    static {
        try {
            $SwitchMap$com$alipay$ams$component$c$a$b[a$b.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$alipay$ams$component$c$a$b[a$b.INFO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
