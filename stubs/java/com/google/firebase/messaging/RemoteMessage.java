// Stand-in for Firebase Cloud Messaging (Google service, not rebuilt): a message as the messaging service delivers
// it, its data pairs in the intent's extras; keys of the service itself (google.*, gcm.*, from, collapse_key) are
// not data, and gcm.notification.* keys make it a notification message.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> mData = new HashMap<>();
    private Notification mNotification;

    public static class Notification {
    }

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.")) {
                mNotification = new Notification();
            } else if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("collapse_key")) {
                mData.put(key, String.valueOf(bundle.get(key)));
            }
        }
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }
}
