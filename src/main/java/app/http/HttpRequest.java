/*
 * Mutable description of one HTTP request: url, query-style params, content type, body bytes,
 * headers and redirect/secure flags. The params map is created on first put. Equality and hashing
 * look only at the body contents and the url, so two requests with different headers, params or
 * flags can be equal.
 */
package app.http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.Header;

public final class HttpRequest {
    public String url;
    public HashMap params;
    public String contentType;
    public byte[] body;
    public ArrayList headers;
    public boolean allowRedirect;
    public boolean secure;

    /**
     * Headers must already hold a list; this method never creates one.
     */
    public final void addHeader(Header header) {
        this.headers.add(header);
    }

    public final void putParam(String key, String value) {
        if (this.params == null) {
            this.params = new HashMap();
        }
        this.params.put(key, value);
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final byte[] getBody() {
        return this.body;
    }

    /**
     * Returns null both when no param was ever put and when the key is absent.
     */
    public final String getParam(String name) {
        if (this.params == null) {
            return null;
        }
        return (String) this.params.get(name);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, not a subclass.
        if (obj == null || HttpRequest.class != obj.getClass()) {
            return false;
        }
        HttpRequest other = (HttpRequest) obj;
        if (this.body == null) {
            if (other.body != null) {
                return false;
            }
        } else if (!Arrays.equals(this.body, other.body)) {
            return false;
        }
        if (this.url == null) {
            if (other.url != null) {
                return false;
            }
            return true;
        } else if (!this.url.equals(other.url)) {
            return false;
        } else {
            return true;
        }
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean isAllowRedirect() {
        return this.allowRedirect;
    }

    public final boolean isSecure() {
        return this.secure;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int result = 1;
        // The hash mixes in the body content, if present, with the url.
        if (this.body != null) {
            result = 31 + Arrays.hashCode(this.body);
        }
        // With a null body, result stays 1, so the hash is 31 plus the url hash. This matches
        // equals, which treats two null bodies as equal.
        return (31 * result) + (this.url == null ? 0 : this.url.hashCode());
    }

    public final String toString() {
        // Headers are printed using the list's own toString.
        return String.format("Url : %s,HttpHeader: %s", this.url, this.headers);
    }
}
