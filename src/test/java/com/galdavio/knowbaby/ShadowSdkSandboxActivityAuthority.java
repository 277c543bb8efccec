/*
 * Robolectric shadow that replaces one platform check for every test.
 */
package com.galdavio.knowbaby;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Lets LocalActivityManager start the embedded tab activities on SDK 35: no intent is a sandbox one. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Returns false for every intent, so each one is started as an ordinary activity.
        return false;
    }
}
