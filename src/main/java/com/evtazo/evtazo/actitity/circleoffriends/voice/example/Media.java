package com.evtazo.evtazo.actitity.circleoffriends.voice.example;

/**
 * 选中的一张图片: its local path.
 */
public class Media {
    public String path;
}
