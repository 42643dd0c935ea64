/*
 * Stand-in for Firebase's FirebaseInstanceId (cloud messaging can't run here): a plain replacement
 * that hands out one random token for this install, with the members the app calls only.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
