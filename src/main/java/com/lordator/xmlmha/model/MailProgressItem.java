/*
 * Public holder of text fields and four ints, status, minValue, maxValue and type, which default
 * to 0; it has no methods.
 */
package com.lordator.xmlmha.model;

public class MailProgressItem {
    public String code;
    public String name;
    public String description;
    public int status;
    public String unit;
    public int minValue;
    public int maxValue;
    public String joinId;
    public String title;
    public String date;
    public String detail;
    public String data;
    public int type;
}
