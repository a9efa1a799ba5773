// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (the served firebase-messaging is
// AndroidX-era and needs Gradle's manifest merge). Only the member the app calls: subscribeToTopic
// records the topic for the life of the process and logs each new subscription.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging sInstance;
    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    public synchronized void subscribeToTopic(String topic) {
        if (topics.add(topic)) {
            Log.i(TAG, "subscribed to topic " + topic);
        }
    }
}
