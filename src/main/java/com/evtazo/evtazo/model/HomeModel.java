package com.evtazo.evtazo.model;

/**
 * The main screen's session and badges (/community/getUnreadMessage): the user's sex, the device
 * the account last logged in on, and the unread counts of the found and me tabs.
 */
public class HomeModel {
    private String sex;
    private String login_id;
    private int number;
    private int wodenumber;

    public String getSex() {
        return sex;
    }

    public String getLogin_id() {
        return login_id;
    }

    public int getNumber() {
        return number;
    }

    public int getWodenumber() {
        return wodenumber;
    }
}
