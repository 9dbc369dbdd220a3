/*
 * Public data holder with no methods. Ids, dates and phone numbers are Strings. userSysId,
 * startHour, endHour, total, priority and the three count fields are ints that default to 0.
 */
package com.lordator.xmlmha.model;

public class UserInfo {
    public int startHour;
    public int endHour;
    public int total;
    public String name;
    public String code;
    public int priority;
    public String userId;
    public String realName;
    public String sex;
    public String birthday;
    public String idCard;
    public String mobile;
    public String address;
    public String zipcode;
    public String contacts;
    public String contactsMobile;
    public String provinceId;
    public String cityId;
    public String hospitalId;
    public String hospitalName;
    public String departmentId;
    public String departmentName;
    public String doctorName;
    public String doctorMobile;
    public String payType;
    public String knowWay;
    /**
     * Kept as text, not as a boolean.
     */
    public String useOtherMedicine;
    public String medicineName;
    public String medicineDate;
    public int userSysId;
    public int ptCount;
    public int qdCount;
    public int qmCount;
}
