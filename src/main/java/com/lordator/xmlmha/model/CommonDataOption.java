/*
 * Public holder of option text, ordering and level ints, a data id and name, and an image source.
 */
package com.lordator.xmlmha.model;

public class CommonDataOption {
    public String title;
    public String note;
    public int type;
    public int seq;
    public int level;
    public int dataId;
    public String dataName;
    public String imageSrc;
}
