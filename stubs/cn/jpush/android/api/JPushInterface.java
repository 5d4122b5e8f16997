/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which no registry serves.
 * Push is a service: this gives the device a registration id and sends nothing. A test delivers
 * a push by broadcasting the intent the SDK would send to the receiver.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    /** The broadcasts the SDK sends to the app's receiver, and the extras they carry. */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static String registrationId = "";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /** Alias and tags address pushes on the push server, which is not here. */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    /** A tag is valid when it is not empty and at most 40 characters long. */
    public static Set<String> filterValidTags(Set<String> given) {
        Set<String> valid = new LinkedHashSet<>();
        for (String tag : given) {
            if (tag != null && !tag.isEmpty() && tag.length() <= 40) {
                valid.add(tag);
            }
        }
        return valid;
    }

}
