/*
 * Stand-in for Firebase's instance id (every served firebase-iid is built on AndroidX, and the push
 * service is not here): there is never a token, as with the real one before it has been issued.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
