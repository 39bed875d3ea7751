/*
 * Immutable pair that carries an HTTP header object and the raw body bytes together, exposed
 * through public final fields and getters.
 */
package app.http;

import com.alipay.deviceid.module.rpc.mrpc.core.HttpUrlHeader;

public final class HeaderBody {
    public final HttpUrlHeader header;
    public final byte[] body;

    public HeaderBody(HttpUrlHeader header, byte[] body) {
        this.header = header;
        this.body = body;
    }

    public final HttpUrlHeader getHeader() {
        return this.header;
    }

    public final byte[] getBody() {
        return this.body;
    }
}
