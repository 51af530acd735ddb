// Stand-in for Firebase Cloud Messaging: there is no push service here, so subscribing does
// nothing and no message ever arrives.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
