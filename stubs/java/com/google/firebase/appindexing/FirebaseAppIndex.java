// Stand-in for Firebase App Indexing (firebase-appindexing), which the registry does not serve.
// Takes the pages handed to update and sends them nowhere.
package com.google.firebase.appindexing;

public class FirebaseAppIndex {

    private static final FirebaseAppIndex instance = new FirebaseAppIndex();

    public static FirebaseAppIndex getInstance() {
        return instance;
    }

    public void update(Indexable... indexables) {
    }
}
