/*
 * Holds two static ints shared process-wide, which set() assigns together and reset() returns to
 * zero.
 */
package com.lordator.xmlmha.util;

public class IntPairHolder {
    public static int firstValue = 0;
    public static int secondValue = 0;
    public static void set(int first, int second) {
        firstValue = first;
        secondValue = second;
    }

    public static void reset() {
        firstValue = 0;
        secondValue = 0;
    }
}
