/*
 * Bean holding one lastTime String with a getter and setter.
 */
package com.lordator.xmlmha.model;

public class MessageRecord {
    private String lastTime;

    /**
     * The value is printed under the label notificationLastTime inside a NotificationMark prefix.
     */
    @Override
    public String toString() {
        return "NotificationMark [notificationLastTime=" + lastTime + "]";
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
