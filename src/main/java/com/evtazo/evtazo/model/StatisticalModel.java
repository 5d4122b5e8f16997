/*
 * Serializable holder for three int counters, yuedunumber, pinglunnumber and fatiennumber, with
 * plain accessors. Nothing here increments or bounds them, so callers do any arithmetic, and a sum
 * past 2147483647 wraps negative.
 */
package com.evtazo.evtazo.model;

import java.io.Serializable;

public class StatisticalModel implements Serializable {


    private int yuedunumber;
    private int pinglunnumber;
    private int fatiennumber;

    public int getYuedunumber() {
        return yuedunumber;
    }

    public void setYuedunumber(int yuedunumber) {
        this.yuedunumber = yuedunumber;
    }

    public int getPinglunnumber() {
        return pinglunnumber;
    }

    public void setPinglunnumber(int pinglunnumber) {
        this.pinglunnumber = pinglunnumber;
    }

    public int getFatiennumber() {
        return fatiennumber;
    }

    public void setFatiennumber(int fatiennumber) {
        this.fatiennumber = fatiennumber;
    }
}
