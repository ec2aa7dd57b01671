/*
 * Binder callback that receives logged events and reports a version number.
 */
package eventstream;

import android.os.Bundle;
import android.os.IInterface;

public interface EventCallback extends IInterface {
    void logEvent(long timestamp, Bundle bundle, String origin, String name);

    int getVersion();
}
