/*
 * Public holder pairing a code and name with a method name and an untyped value.
 */
package com.lordator.xmlmha.model;

public class ClickTarget {
    public String code;
    public String name;
    public String methodName;
    public Object methodValue;
}
