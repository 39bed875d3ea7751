package netconfig;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * The platform default verifier applies its usual certificate name rules, but to that host.
 */
public final class AmdcHostnameVerifier implements HostnameVerifier {
    // checks the certificate against the default AMDC host instead of the requested name
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(AmdcHosts.getDefaultHost(), session);
    }
}
