/*
 * Public holder of a name, int fields min, max, sort and type, and a treatment date string.
 */
package com.lordator.xmlmha.model;

public class EmbalmInfo {
    public String name;
    public int min;
    public int max;
    public int sort;
    public int type;
    public String treatmentDate;
}
