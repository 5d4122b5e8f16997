package com.evtazo.evtazo.model;

import java.io.Serializable;

/**
 * A comment as listed under a dynamic in a feed (the latest first); createDate in epoch seconds.
 */
public class PhotoCummentModel implements Serializable {
    private String nickName;
    private String content;//文字, 或语音的文件名
    private int second;//语音秒数, 文字为0
    private long createDate;

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public int getSecond() {
        return second;
    }

    public long getCreateDate() {
        return createDate;
    }
}
