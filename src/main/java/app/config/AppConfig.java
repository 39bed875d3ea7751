/*
 * Plain mutable holder pairing a name with an untyped map of values.
 */
package app.config;

import java.util.Map;

public final class AppConfig {
    public String name;
    public Map values;
}
