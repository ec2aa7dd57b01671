/*
 * Callback contract for named analytics events with parameter bundles and for user-property
 * values.
 */
package analytics.messaging;

import android.os.Bundle;

public interface AnalyticsEventListener {

    public void onEvent(String name, Bundle data);

    public void onUserPropertySet(String str);

}
