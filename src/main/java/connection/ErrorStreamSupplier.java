/*
 * Zero-argument function that returns the HTTPS connection's error stream when invoked, deferring
 * the read until called; the stream may be null when no error body exists.
 */
package connection;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import javax.net.ssl.HttpsURLConnection;

public final class ErrorStreamSupplier extends Lambda implements Function0 {
    public final HttpsURLConnection connection;

    @Override
    public final Object invoke() {
        return this.connection.getErrorStream();
    }

    public ErrorStreamSupplier(HttpsURLConnection connection) {
        super(0);
        this.connection = connection;
    }
}
