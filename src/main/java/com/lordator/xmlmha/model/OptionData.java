package com.lordator.xmlmha.model;

/**
 * Four public string fields, all null until callers assign them.
 */
public class OptionData {
    public String type;
    public String date;
    public String result;
    public String remark;
}
