/*
 * Holds four public String values, key, value, code and name, with no behaviour.
 */
package com.lordator.xmlmha.model;

public class CaseHistoryItem {
    public String key;
    public String value;
    public String code;
    public String name;
}
