/*
 * Forwards analytics callbacks to an event client under the origin "fcm". Both listener methods
 * return early when "fcm" is in AnalyticsRules.BLOCKED_ORIGINS; otherwise each enqueues a task on
 * the EventClient cast from the service's field a. Events are dropped when their name is reserved
 * or when their bundle holds any reserved parameter key. "_cmp" events are tagged before they are
 * logged.
 */
package analytics.messaging;

import android.os.Bundle;

import androidx.lifecycle.t;

import java.util.concurrent.ConcurrentHashMap;

import analytics.rules.AnalyticsRules;

import common.internal.Checks;

import eventstream.EventClient;
import eventstream.LogEventTask;
import eventstream.SetUserPropertyTask;

public final class AnalyticsBridge implements AnalyticsEventListener {

    public final t service;

    public static volatile AnalyticsBridge instance;

    public AnalyticsBridge(t service) {
        Checks.notNull(service);
        this.service = service;
        new ConcurrentHashMap();
    }

    @Override
    public final void onEvent(String str, Bundle bundle) {
        if (AnalyticsRules.BLOCKED_ORIGINS.contains("fcm")) {
            return;
        }
        // Reserved event names and events carrying reserved parameters are dropped
        boolean allowed = !AnalyticsRules.RESERVED_EVENTS.contains(str);
        if (allowed) {
            for (Object key : AnalyticsRules.RESERVED_PARAMS) {
                if (bundle.containsKey((String) key)) {
                    allowed = false;
                    break;
                }
            }
        }
        if (!allowed) {
            return;
        }
        // For "_cmp" the blocked-origin and reserved-parameter checks run again, and only when
        // they pass is "_cis" set to "fcm_integration". This writes into the caller's bundle
        // before the bundle is enqueued.
        if ("_cmp".equals(str)) {
            boolean tagged = false;
            if (!AnalyticsRules.BLOCKED_ORIGINS.contains("fcm")) {
                tagged = true;
                for (Object key : AnalyticsRules.RESERVED_PARAMS) {
                    if (bundle.containsKey((String) key)) {
                        tagged = false;
                        break;
                    }
                }
                if (tagged) {
                    bundle.putString("_cis", "fcm_integration");
                }
            }
            if (!tagged) {
                return;
            }
        }
        // The cast throws ClassCastException if the service's field a holds anything other than an
        // EventClient.
        EventClient client = (EventClient) this.service.a;
        client.enqueue(new LogEventTask(client, "fcm", str, bundle, true));
    }

    @Override
    public final void onUserPropertySet(String str) {
        if (AnalyticsRules.BLOCKED_ORIGINS.contains("fcm")) {
            return;
        }
        EventClient client = (EventClient) this.service.a;
        // Records str unchanged as the value of user property "_ln" under origin "fcm".
        client.enqueue(new SetUserPropertyTask(client, "fcm", "_ln", str, true));
    }
}
