/*
 * Zero-argument function that opens the HTTPS connection's response body stream when invoked, so
 * the connection is read only when a caller asks for it.
 */
package connection;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

public final class InputStreamSupplier extends Lambda implements Function0 {
    public final HttpsURLConnection connection;
    @Override
    public final Object invoke() {
        try {
            return this.connection.getInputStream();
        } catch (IOException ex) {
            // Function0.invoke cannot declare IOException, so the exception escapes unchecked with
            // its original type.
            throw sneakyThrow(ex);
        }
    }

    public InputStreamSupplier(HttpsURLConnection connection) {
        super(0);
        this.connection = connection;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
