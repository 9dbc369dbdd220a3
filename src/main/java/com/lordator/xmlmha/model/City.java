/*
 * Public holder for a city entry; its int fields, including provinceId, default to 0.
 */
package com.lordator.xmlmha.model;

public class City {
    public String label;
    public int index;
    public int count;
    public int id;
    public String name;
    public int provinceId;
}
