/*
 * Shared static store of contacts kept in insertion order, plus a counter that starts at zero.
 */
package com.qt.contact.model;

import java.util.LinkedHashMap;

public final class ContactCache {
    public static int count;
    public static LinkedHashMap contactMap = new LinkedHashMap();
    static {
        count = 0;
    }
}
