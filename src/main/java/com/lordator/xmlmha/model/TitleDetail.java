/*
 * Bean pairing a title and a detail String; each accessor reads or writes one field unchanged.
 */
package com.lordator.xmlmha.model;

public class TitleDetail {

    private String title;
    private String detail;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
