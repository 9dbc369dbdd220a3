/*
 * Public holder of a title, paging and type ints, and four raw lists whose element types are not
 * fixed here.
 */
package com.lordator.xmlmha.model;

import java.util.List;

public class CommonDataGroup {
    public String title;
    public List items;
    public int pageNo;
    public int pageSize;
    public List children;
    public int dataType;
    public int kind;
    public List options;
    public List subGroups;
}
