package com.evtazo.evtazo.model;

import java.io.Serializable;

/**
 * One photo or voice clip of a dynamic: its file key and (for a clip) its length in seconds.
 */
public class VoiceDynamicrepModel implements Serializable {
    private String filepath;
    private int second;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
