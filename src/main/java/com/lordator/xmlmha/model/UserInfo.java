package com.lordator.xmlmha.model;

public class UserInfo {
    public int startHour;
    public int endHour;
    public int total;
    public String name;
    public String code;
    public int priority;
}
