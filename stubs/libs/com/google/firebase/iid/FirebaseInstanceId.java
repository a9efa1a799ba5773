// Stand-in for Firebase's FirebaseInstanceId (firebase-iid; the served versions are AndroidX-era and
// need Gradle's manifest merge). Only the members the app calls: getToken() makes a random token
// the first time and keeps it for the life of the process (getInstance() has no Context to store it).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId sInstance;
    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
