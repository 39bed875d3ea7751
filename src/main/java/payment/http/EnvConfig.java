/*
 * Holds an environment name and prefix. Argument 1 leaves both null; any other value selects prod
 * with an empty prefix.
 */
package payment.http;

public final class EnvConfig {
    public String prefix;
    public String env;

    public EnvConfig(int i) {
        if (i != 1) {
            this.prefix = "";
            this.env = "prod";
            return;
        }
    }
}
