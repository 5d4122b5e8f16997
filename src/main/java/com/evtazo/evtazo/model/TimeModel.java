/*
 * Holds hours, minutes and seconds, with plain getters and setters. No value is normalised, so 90
 * minutes stays 90 rather than becoming 1 hour 30.
 */
package com.evtazo.evtazo.model;

/**
 * A time span split into hours, minutes and seconds.
 */
public class TimeModel {
    private int hour;
    private int minutes;
    private int seconds;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
