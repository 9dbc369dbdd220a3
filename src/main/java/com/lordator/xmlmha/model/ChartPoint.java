/*
 * Public holder of name and date strings plus two int values defaulting to 0.
 */
package com.lordator.xmlmha.model;

public class ChartPoint {
    public String name;
    public int count;
    public String date;
    public int value;
}
