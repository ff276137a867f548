/*
 * Installs a reflective ISms into TelephonyManager's static field, so SmsManager finds an SMS
 * service and real message division runs.
 */
package com.qt.host;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;

import org.robolectric.util.ReflectionHelpers;

/**
 * The host has no SMS system service, so SmsManager.divideMessage throws "Sms is not supported".
 * This gives the framework one that names subscription 1 (every int answer 1, boolean false), so
 * the real message division runs; ShadowSmsManager still records what is sent.
 */
public final class SmsServiceHost {

    public static void enable() {
        // The proxy answers by return type: int calls get 1, boolean calls false, and every other
        // call, void or object, null. The static field stays set until something replaces it; the
        // refused-send test sets it back to null.
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class[] { ISms.class },
                (proxy, m, args) -> m.getReturnType() == int.class ? 1 : m.getReturnType() == boolean.class ? false : null));
    }
}
