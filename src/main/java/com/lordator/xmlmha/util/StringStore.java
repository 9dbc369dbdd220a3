/*
 * Nine independent static string slots, each with a plain getter and setter. The values live for
 * the process and are seen by every caller, so a set anywhere changes what any later get returns.
 * Nothing ties one slot to another.
 */
package com.lordator.xmlmha.util;

public class StringStore
{
    /**
     * Every slot starts as null and stays null until its setter is called; setters store whatever
     * they receive, null included, with no checks.
     */
    private static String	primary;
    private static String	secondary;
    private static String	tertiary;
    private static String	quaternary;
    private static String	quinary;
    private static String	senary;
    private static String	septenary;
    private static String	octonary;
    private static String	nonary;

    public static String getPrimary() {
        return primary;
    }

    /**
     * Setting a slot replaces its earlier value for all readers at once.
     */
    public static void setPrimary(String primary) {
        StringStore.primary = primary;
    }

    public static String getSecondary() {
        return secondary;
    }

    public static void setSecondary(String secondary) {
        StringStore.secondary = secondary;
    }

    public static String getTertiary() {
        return tertiary;
    }

    public static void setTertiary(String tertiary) {
        StringStore.tertiary = tertiary;
    }

    public static String getQuaternary() {
        return quaternary;
    }

    public static void setQuaternary(String quaternary) {
        StringStore.quaternary = quaternary;
    }

    public static String getQuinary() {
        return quinary;
    }

    public static void setQuinary(String quinary) {
        StringStore.quinary = quinary;
    }

    public static String getSenary() {
        return senary;
    }

    public static void setSenary(String senary) {
        StringStore.senary = senary;
    }

    public static String getSeptenary() {
        return septenary;
    }

    public static void setSeptenary(String septenary) {
        StringStore.septenary = septenary;
    }

    public static String getOctonary() {
        return octonary;
    }

    public static void setOctonary(String octonary) {
        StringStore.octonary = octonary;
    }

    public static String getNonary() {
        return nonary;
    }

    /**
     * Same pattern as the other eight slots.
     */
    public static void setNonary(String nonary) {
        StringStore.nonary = nonary;
    }
}
