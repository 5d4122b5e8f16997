package com.evtazo.evtazo.actitity.circleoffriends.voice.example;

import java.io.File;

/**
 * 一条语音: its length in seconds, where it plays from (a local path or a URL), the recorded file
 * and the name it is uploaded under.
 */
public class Record {
    private int second;
    private String path;
    private boolean played;
    private boolean playing;
    //本地文件, left out of the JSON the profile keeps in prefs
    private transient File file;
    private String fileName;
    private String nickName;

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        return "Record{second=" + second + ", path='" + path + "', played=" + played + ", fileName='" + fileName + "'}";
    }
}
