// Stand-in for Firebase App Indexing (firebase-appindexing), which the registry does not serve.
// Keeps the pages handed to update in this device's index (in memory), by url; sends them nowhere.
package com.google.firebase.appindexing;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseAppIndex {

    private static final FirebaseAppIndex instance = new FirebaseAppIndex();
    private final Map<String, String> pages = new LinkedHashMap<>();

    public static FirebaseAppIndex getInstance() {
        return instance;
    }

    public synchronized void update(Indexable... indexables) {
        for (Indexable page : indexables)
            pages.put(page.url, page.name);
    }

    /** The indexed pages' names by url, for a run to read back. */
    public synchronized Map<String, String> pages() {
        return new LinkedHashMap<>(pages);
    }
}
