/*
 * Contract for result objects that expose a Status describing how an operation ended.
 */
package auth.api;

import com.google.android.gms.common.api.Status;

public interface StatusResult {
    Status getStatus();
}
