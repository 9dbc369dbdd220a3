/*
 * Public holder of nine String fields, including required, which is text rather than a boolean.
 */
package com.lordator.xmlmha.model;

public class OptionData {
    public String type;
    public String date;
    public String result;
    public String remark;
    public String id;
    public String title;
    public String unit;
    public String value;
    public String required;
}
