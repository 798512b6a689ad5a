// Stand-in for the Facebook SDK's AppEventsLogger (a sign-in and analytics service, not served
// here). It only checks that the SDK was initialized first.
package com.facebook.appevents;

import android.content.Context;

import com.facebook.FacebookSdk;

public class AppEventsLogger {

    public static void activateApp(Context context) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized");
        }
    }
}
