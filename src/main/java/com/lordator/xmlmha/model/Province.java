/*
 * Public holder whose cities list is typed as City while records stays a raw List.
 */
package com.lordator.xmlmha.model;

import java.util.List;

public class Province {
    public List records;
    public int total;
    public String summary;
    public int id;
    public String name;
    public List<City> cities;
}
