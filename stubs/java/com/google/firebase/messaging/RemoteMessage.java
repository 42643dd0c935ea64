/*
 * Stand-in for Firebase's RemoteMessage (see FirebaseMessagingService.java): a message's data and,
 * when it has one, its notification part; whoever hands a message over (here the tests) builds it.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
    }
}
