package com.lordator.xmlmha.model;

/**
 * minValue and maxValue are not checked against each other here.
 */
public class MailProgressItem {
    public String code;
    public String name;
    public String description;
    public String status;
    public String unit;
    public int minValue;
    public int maxValue;
}
