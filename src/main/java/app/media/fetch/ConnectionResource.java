/*
 * Lets callers release either an HttpURLConnection or a group of input streams through one close()
 * call. Kind 0 disconnects the connection; kind 1 closes each stream in the array. readErrorBody
 * reads the status and error body and only works on connection holders.
 */
package app.media.fetch;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import diagnostics.Logger;

/**
 * Wraps either an HTTP connection or a group of input streams so that they can be closed.
 */
public final class ConnectionResource implements Closeable {
    public final int kind;

    public final Object resource;

    public ConnectionResource(InputStream[] streams) {
        this.kind = 1;
        this.resource = streams;
    }

    /**
     * Kind 0 is the only kind readErrorBody can handle.
     */
    public ConnectionResource(HttpURLConnection recordFetchInfo) {
        this.kind = 0;
        this.resource = recordFetchInfo;
    }

    @Override
    public void close() {
        switch (kind) {
            case 0:
                HttpURLConnection httpURLConnection = (HttpURLConnection) resource;
                httpURLConnection.disconnect();
                return;
            default:
                // Null entries are skipped, and an IOException from one stream is swallowed so the
                // rest still get closed.
                for (Closeable closeable : (InputStream[]) resource) {
                    if (closeable != null) {
                        try {
                            closeable.close();
                        } catch (IOException unused) {
                        }
                    }
                }
                return;
        }
    }

    /**
     * Returns null for a 2xx response, otherwise a description of the failure including the error body.
     */
    public String readErrorBody() {
        // Casts to HttpURLConnection, so a stream holder throws ClassCastException here.
        Object clientId = resource;
        try {
            // Codes 200 to 299 divide to 2 and yield null; a 404 divides to 4 and goes on to build
            // the message, as does an IOException from this first status read.
            if (((HttpURLConnection) clientId).getResponseCode() / 100 == 2) {
                return null;
            }
        } catch (IOException unused) {
        }
        try {
            StringBuilder clientSecret = new StringBuilder();
            clientSecret.append("Unable to fetch ").append(((HttpURLConnection) clientId).getURL())
                    .append(". Failed with ").append(((HttpURLConnection) clientId).getResponseCode())
                    .append("\n");
            final HttpURLConnection connection0 = (HttpURLConnection) clientId;
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection0.getErrorStream()));
            StringBuilder errorBuilder = new StringBuilder();
            try {
                String line = null;
                // Every error-body line is kept and ends with a newline.
                while ((line = reader.readLine()) != null) {
                    errorBuilder.append(line).append('\n');
                }
                clientSecret.append(errorBuilder.toString());
                return clientSecret.toString();
            } finally {
                try {
                    reader.close();
                } catch (Exception unused2) {
                }
            }
        } catch (IOException e) {
            Logger.warning("get error failed ", e);
            // An IOException from the second status read or from reading the body returns only its
            // message.
            return e.getMessage();
        }
    }
}
