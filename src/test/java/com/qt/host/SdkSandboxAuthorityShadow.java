/*
 * Makes the platform's sandbox check answer false for every intent, so starting an activity never
 * takes the sandbox path.
 */
package com.qt.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host part: no SDK sandbox here, so no intent is a sandbox activity's (the real one throws an NPE). */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
        isInAndroidSdk = false)
public class SdkSandboxAuthorityShadow {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // The context and intent are not read; every intent is treated as an ordinary one.
        return false;
    }
}
