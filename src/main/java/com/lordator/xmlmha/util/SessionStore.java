/*
 * Holds one process-wide session string in a static field; null until set.
 */
package com.lordator.xmlmha.util;

public class SessionStore
{
    private static String	sessionValue;

    public static String getSessionValue() {
        return sessionValue;
    }

    public static void setSessionValue(String sessionValue) {
        SessionStore.sessionValue = sessionValue;
    }
}
